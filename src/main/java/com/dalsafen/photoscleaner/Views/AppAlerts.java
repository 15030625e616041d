/*
 * Builds and shows the app's modal dialogs: terms acceptance, rating prompt, exit, scan results,
 * delete confirmation and result, scan cancel and back confirmation. Each method builds an
 * AlertDialog and makes it non-cancelable, so only its buttons close it. Button taps go to
 * preferences through DataController or AppPreferences, to ConstantHandler, or back to the calling
 * activity by casting the passed Context, so callers must pass the matching activity type. Two
 * dialogs run a CountDownTimer kept in the shared countDownTimer field, whose ticks print the
 * seconds left on a button. The ok buttons of the scan result and delete result dialogs close
 * through dialogDissmiss_action.
 */
package com.dalsafen.photoscleaner.Views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.AppPreferences;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Views.Activities.GroupScanningActivty;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;
import com.dalsafen.photoscleaner.Views.Activities.SimpleScanningActivity;
import com.dalsafen.photoscleaner.Views.Adapter.GroupFileDetailAdapter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppAlerts {
    /**
     * Holds the countdown most recently started by ScanFinishInfoDialog or
     * ConfirmScanningCancelDialog; a button handler cancels whichever timer this field references
     * at the moment of the tap.
     */
    public CountDownTimer countDownTimer = null;
    public long cancelTimeoutMillis = 5000; // 5 seconds
    public long finishTimeoutMillis = 10000; // 10 seconds


    /**
     * Keeps the user in the dialog until the check box is ticked and accept is pressed, which
     * stores the acceptance flag; the two links open the privacy and terms pages in an external
     * viewer.
     */
    public void showTermConditionDialog(final Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_term_accept, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.imp))
                .setMessage(context.getResources().getString(R.string.read))
                .setView(view)
                .setPositiveButton(context.getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // only reachable once the check box is ticked
                        DataController.getInstance().pref.Save_isConditionAccept(context, true);
                        dialog.dismiss();
                    }
                })
                .create();
        // With cancel disabled, back presses and outside taps cannot close the dialog, so accept
        // is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        // AlertDialog creates its buttons during show, so the accept button can only be fetched
        // and hidden after show; hiding it until the box is ticked enforces acceptance.
        final Button okbtnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okbtnPos.setVisibility(View.GONE);
        CheckBox checkBox = view.findViewById(R.id.acceptCheckbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // show the accept button only while the check box is ticked
                if (isChecked) {
                    okbtnPos.setVisibility(View.VISIBLE);
                } else
                    okbtnPos.setVisibility(View.GONE);


            }
        });


        view.findViewById(R.id.infoprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the page address to whatever app handles web links; the tap
                // leaves the dialog open.
                Intent viewService = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
                context.startActivity(viewService);

            }
        });
        view.findViewById(R.id.infoterm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewService = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-of-use"));
                context.startActivity(viewService);

            }
        });
    }

    /**
     * Offers three choices. Rate now calls ConstantHandler.SetRatingApp; already given stores the
     * rate-given flag, so DeleteSuccessDialog stops adding its rate button; later only dismisses.
     */
    public void ShowRateUSDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null, false);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConstantHandler.SetRatingApp(context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.already_giv, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AppPreferences().Save_isRateGiven(context, true);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.setCancelable(false);
        dialog.show();
        // replace button text style
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Medium);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.dark_gray));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.dark_gray));
        // remove upper case
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }

    /**
     * The context must be a HomeActivity, because the yes handler casts it in order to finish that
     * activity.
     */
    public void AppExitAlert(final Context context) {

        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.confirmation))
                .setMessage(context.getResources().getString(R.string.r_u_sure_exitapp))
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HomeActivity) context).finish();
                        dialog.dismiss();


                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).setCancelable(false).create().show();

    }

    /**
     * A checkfinishstatus of 1 swaps the message for the aborted text; any other value keeps the
     * layout's message. The counts appear as plain decimal text, e.g. 1250.
     */
    public void ScanFinishInfoDialog(final Context context, int checkfinishstatus, long totalfile, long tfolder) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_scanfinishinfo, null, false);
        if (checkfinishstatus == 1) {
            TextView msgtxt = view.findViewById(R.id.txt_msg);
            msgtxt.setText(context.getResources().getString(R.string.action_aborted));
        }

        TextView scanfile = view.findViewById(R.id.totalfileCounter);
        scanfile.setText("" + totalfile);
        TextView scanfolder = view.findViewById(R.id.totalfolderCounter);
        scanfolder.setText("" + tfolder);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Stops the countdown first, so onFinish cannot run the close path again after
                    // the tap.
                    countDownTimer.cancel();
                    dialogDissmiss_action((AlertDialog) dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }).create();

        dialog.setCancelable(false);
        dialog.show();

        final CharSequence okTxt = context.getResources().getString(R.string.ok);
        // Ticks every 100 ms for finishTimeoutMillis, then closes the dialog through the same path
        // as the ok button.
        countDownTimer = new CountDownTimer(finishTimeoutMillis, 100) {
            @Override
            public void onFinish() {
                dialogDissmiss_action(dialog);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so adding one makes the label count from 10 down to 1: with
                // 9950 ms left it shows (10), and with 400 ms left it shows (1).
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setText(String.format(Locale.getDefault(),
                                "%s (%d)", okTxt, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
            }
        }.start();
    }

    /**
     * Shared close path for the scan result and delete result dialogs. If
     * ConstantHandler.SetupInterstatialAd1 throws, the error is logged and the dismissal still
     * happens.
     */
    public void dialogDissmiss_action(AlertDialog dialog) {

        try {
            ConstantHandler.SetupInterstatialAd1(dialog.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The showing check makes a repeated call on an already closed dialog do nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * An activitytype of 0 sends yes to GroupScanningActivty.DeleteNow, and any other value sends
     * it to SimpleScanningActivity.DeleteNow. On no, only type 1 calls DeleteCancel, so the
     * context must match the type passed.
     */
    public void ConfirmDeleteDialog(final Context context, final int activitytype) {

        final Dialog dialogConfirm = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.confirmation))
                .setMessage(context.getResources().getString(R.string.rusuretodelete))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activitytype == 0) {
                            ((GroupScanningActivty) context).DeleteNow();
                        } else
                            ((SimpleScanningActivity) context).DeleteNow();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activitytype == 1)
                            ((SimpleScanningActivity) context).DeleteCancel();
                        dialog.dismiss();
                    }


                }).create();
        dialogConfirm.setCancelable(false);
        dialogConfirm.show();
    }

    /**
     * Asks whether to stop a running scan. Yes calls StopScanning on the GroupScanningActivty
     * passed as context; no or the 5-second timeout only closes the dialog and leaves the scan
     * running.
     */
    public void ConfirmScanningCancelDialog(final Context context) {

        final AlertDialog alertDialog1 = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.confirmation))
                .setMessage(context.getResources().getString(R.string.rusure))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The cast and StopScanning sit inside the try, so a failure in either
                            // still closes the dialog.
                            countDownTimer.cancel();
                            ((GroupScanningActivty) context).StopScanning();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countDownTimer.cancel();
                        dialog.dismiss();
                    }

                }).create();

        alertDialog1.setCancelable(false);
        alertDialog1.show();

        final CharSequence cancelTxt = context.getResources().getString(R.string.no);
        // Counts down on the no button label, e.g. from (5) to (1), using the same
        // truncate-plus-one rule as ScanFinishInfoDialog.
        countDownTimer = new CountDownTimer(cancelTimeoutMillis, 100) {
            @Override
            public void onFinish() {
                try {
                    if (alertDialog1 != null && alertDialog1.isShowing())
                        alertDialog1.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setText(String.format(Locale.getDefault(),
                                "%s (%d)", cancelTxt, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
            }
        }.start();
    }

    /**
     * The message depends on the adapter: a GroupFileDetailAdapter gets the category text, and
     * anything else, null included, gets the file text. A positive count is prefixed, e.g. 3
     * followed by a space and the message; zero or less shows the message alone.
     */
    public void DeleteSuccessDialog(final Context context, final int deletedCount, Object adapterobj) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_delete_success, null, false);

        TextView msgTxt = view.findViewById(R.id.txt_msg);
        String msg;
        if (adapterobj instanceof GroupFileDetailAdapter)
            msg = context.getResources().getString(R.string.category_delete_success);
        else
            msg = context.getResources().getString(R.string.file_delete_success);
        if (deletedCount > 0)
            msgTxt.setText(deletedCount + " " + msg);
         else
            msgTxt.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialogDissmiss_action((AlertDialog) dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                });
        // The rate button is added only while the rate-given flag is false; if reading that
        // preference throws, the dialog shows without the rate button.
        try {
            if (!new AppPreferences().Get_isRateGiven(context)) {
                builder.setNegativeButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConstantHandler.SetRatingApp(context);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * The message joins the question and a hint with a blank line. Yes calls backFinish on the
     * GroupScanningActivty passed as context; no only closes the dialog.
     */
    public void ConfirmBackFromGroupActivity(final Context context) {

        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.confirmation))
                .setMessage(context.getResources().getString(R.string.r_u_sure_back) +"\n\n"+ context.getResources().getString(R.string.back_btn_hint))
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((GroupScanningActivty) context).backFinish();
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).setCancelable(false).create().show();

    }

}
