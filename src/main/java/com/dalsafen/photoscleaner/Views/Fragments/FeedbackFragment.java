/*
 * Collects a feedback form (email, title, description and a type picked from a spinner), checks
 * it, and uploads it as an XML document through a SOAP call. A click runs validateAndSubmit, which
 * stops at the first empty or malformed field. Otherwise submitFeedback fills the feedback.xml
 * asset template with form and device values, stores the result in input, and starts
 * GetFileTaskCall. That task shows a blocking progress dialog and runs FeedbackSoap off the main
 * thread, which reads input back through getInput; on success it leaves the screen through
 * HomeActivity. onCreateView must run first, since findView binds every widget and rootView that
 * later steps use.
 */
package com.dalsafen.photoscleaner.Views.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Views.Activities.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class FeedbackFragment extends Fragment {

    public EditText titleEditText;
    public EditText emailEditText;
    public EditText descEditText;
    public TextInputLayout inputLayout1, inputLayout2, inputLayout3;
    public Button submitButton;
    public Spinner feedbackTypeSpinner;
    /**
     * Serialized feedback XML built by submitFeedback; it must be set before the task starts,
     * because FeedbackSoap reads it back on the background thread through getInput.
     */
    public String input = "";
    /**
     * Set in onCreateView; validateAndSubmit takes its window token to hide the keyboard.
     */
    public View rootView = null;

    /**
     * Returns true when the text is empty after trimming, and then marks the field with the
     * required-field error and moves focus to it; a value of only spaces counts as empty.
     */
    private boolean CheckEmpty(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(getActivity().getResources().getString(R.string.err_fieldrequire));
            editText.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    private void RemoveEmptycheck(EditText editText) {
        editText.setError(null);
    }

    /**
     * Shared by all three text fields: any edit in any of them clears the error on every field, so
     * old messages vanish as soon as the user types.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            RemoveEmptycheck(titleEditText);
            RemoveEmptycheck(emailEditText);
            RemoveEmptycheck(descEditText);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Binds the widgets from the inflated layout, attaches the shared watcher to the three text
     * fields, fills the type spinner and prefills the email, then routes the button click to
     * validateAndSubmit.
     */
    private void findView(View view) {

        inputLayout1 = view.findViewById(R.id.input_layout_name1);
        inputLayout2 = view.findViewById(R.id.input_layout_name2);
        inputLayout3 = view.findViewById(R.id.input_layout_name3);


        submitButton = view.findViewById(R.id.feeedback);
        titleEditText = view.findViewById(R.id.title_edittext);
        emailEditText = view.findViewById(R.id.email_edittext);
        descEditText = view.findViewById(R.id.desc_edittext);
        titleEditText.addTextChangedListener(textWatcher);
        emailEditText.addTextChangedListener(textWatcher);
        descEditText.addTextChangedListener(textWatcher);
        feedbackTypeSpinner = view.findViewById(R.id.feedbacktype_sppiner);
        // The spinner's items are the strings of this array; the selected one is later written as
        // is into the feedback_type element.
        String[] submitFeedbackArr = getResources().getStringArray(R.array.submit_feedback_array);
        ArrayAdapter<String> dataAdapterFeedback = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, submitFeedbackArr);
        dataAdapterFeedback.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(dataAdapterFeedback);
        feedbackTypeSpinner.setSelection(0);

        // The prefilled address still goes through the empty and format checks before any submit.
        emailEditText.setText(ConstantHandler.getEmail(getActivity()));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    /**
     * Turns the template into the request body: the pull parser walks feedback.xml, and the
     * serializer rewrites each start and end tag with an empty namespace, writing after every
     * start tag a text value chosen by the tag name. Only tag events are copied, so the template's
     * own text and attributes are dropped.
     */
    private void submitFeedback() {
        // The button is off while the document is built and is turned back on in finally as soon
        // as the task has been started; the non-cancelable progress dialog covers the screen
        // during the upload.
        submitButton.setEnabled(false);
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream in_s = getActivity().getAssets().open("feedback.xml");

            // A null encoding lets the parser detect it from the document.
            parser.setInput(in_s, null);
            String name_space = "";
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // Writes an XML declaration with UTF-8 and standalone set to true.
            serializer.startDocument("UTF-8", true);
            int event = parser.getEventType();
            String name = "";

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Text follows directly after each start tag, so a parent element gets its
                        // text, empty for unlisted tags, before its children's tags.
                        serializer.startTag(name_space, parser.getName());
                        // Only appname, email, feedback_type, content, feedback_title, os_version
                        // and app_ver get values from the form, resources or device here; the
                        // other listed tags and any unknown tag get an empty string.
                        if (parser.getName().equals("appname"))
                            name = getString(R.string.app_name);
                        else if (parser.getName().equals("email"))
                            name = emailEditText.getText().toString();
                        else if (parser.getName().equals("feedback_type"))
                            name = feedbackTypeSpinner.getSelectedItem().toString();
                        else if (parser.getName().equals("content"))
                            name = descEditText.getText().toString();
                        else if (parser.getName().equals("feedback_title"))
                            name = titleEditText.getText().toString();
                        else if (parser.getName().equals("logs_Data"))
                            name = "";
                        else if (parser.getName().equals("os_version"))
                            name = Build.VERSION.RELEASE;
                        else if (parser.getName().equals("proc_name"))
                            name = "";
                        else if (parser.getName().equals("ram_info"))
                            name = "";
                        else if (parser.getName().equals("keyvalue"))
                            name = "";
                        else if (parser.getName().equals("machineid"))
                            name = "";
                        else if (parser.getName().equals("registered_email_id"))
                            name = "";
                        else if (parser.getName().equals("affiliateid"))
                            name = "";
                        else if (parser.getName().equals("utm_campaign"))
                            name = "";
                        else if (parser.getName().equals("utm_content"))
                            name = "";
                        else if (parser.getName().equals("utm_medium"))
                            name = "";
                        else if (parser.getName().equals("utm_source")) {
                            // keeps the value written for the previous tag
                        }
                        else if (parser.getName().equals("utm_term"))
                            name = "";
                        else if (parser.getName().equals("x-at"))
                            name = "";
                        else if (parser.getName().equals("URL_BUYNOW"))
                            name = "";
                        else if (parser.getName().equals("app_ver"))
                            name = "2.5.8.39" + "." + 14;
                        else
                            name = "";

                        serializer.text(name);
                        break;
                    case XmlPullParser.END_TAG:
                        serializer.endTag(name_space, parser.getName());
                        break;
                }
                // Events other than start and end tags, such as the template's text and
                // whitespace, fall through the switch and are skipped.
                event = parser.next();
            }
            // Closes any tags still open and flushes to the writer, so the string taken below is
            // complete.
            serializer.endDocument();
            in_s.close();
            // The task receives no arguments; FeedbackSoap fetches this string through getInput.
            input = writer.toString();

            // Started only after input is set; if opening the asset, parsing or serializing
            // throws, the exception is printed and no request is sent.
            new GetFileTaskCall(getActivity()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Hides the keyboard, clears old errors, then checks in order: network, email empty, email
     * format, title empty, description empty, email format again. The first failure shows its
     * message and ends the chain, and only a form passing all of them is submitted. For example,
     * an empty title with a valid email puts the required error on the title and focuses it,
     * leaving the description unchecked.
     */
    public void validateAndSubmit() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        RemoveEmptycheck(titleEditText);
        RemoveEmptycheck(emailEditText);
        RemoveEmptycheck(descEditText);
        // Without a connection only a toast is shown and no field is checked.
        if (!ConstantHandler.isInternetOn(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        } else {
            // CheckEmpty has already set the error and focus, so the empty branches need no body.
            if (CheckEmpty(emailEditText)) {

            } else if (!ConstantHandler.isEmailValid(emailEditText.getText().toString().trim())) {
                emailEditText.setError(getActivity().getResources().getString(R.string.err_email));
                emailEditText.requestFocus();
            } else if (CheckEmpty(titleEditText)) {

            } else if (CheckEmpty(descEditText)) {

            } else if (!ConstantHandler.isEmailValid(emailEditText.getText().toString().trim())) {
                emailEditText.setError(getActivity().getResources().getString(R.string.err_email));
                emailEditText.requestFocus();
            } else {
                submitFeedback();
            }
        }
    }

    /**
     * Runs the upload off the main thread: onPreExecute shows a spinner dialog that can't be
     * cancelled, doInBackground builds a file name and performs the SOAP call, and onPostExecute
     * dismisses the dialog and reacts to the result.
     */
    public class GetFileTaskCall extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;
        public Context context;
        public String tag = "GetFileTask";

        public GetFileTaskCall(Context context) {
            this.context = context;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public Boolean doInBackground(Void... arg0) {
            // The file name is FilenameFeedback, then local time as yyyyMMdd HHmm, a space, a
            // random number from 0 to 99999 and .xml; for example a random value of 4821 ends the
            // name with " 4821.xml", making a clash within the same minute unlikely.
            int ran = new Random().nextInt(100000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmm");
            String date = simpleDateFormat.format(new Date());
            return new FeedbackSoap(ConstantHandler.FilenameFeedback + date + " " + ran + ".xml").call();
        }

        @Override
        public void onPostExecute(Boolean result) {
            Log.d(tag, "Inside onPostExecute");
            // The dialog is closed for both outcomes; a false result shows nothing and leaves the
            // form as it was.
            progressDialog.dismiss();
            if (result) {
                Log.e("Tag", result + "");
                // On success a short toast confirms the upload and HomeActivity's back handling
                // leaves this screen; the cast requires this fragment to be hosted by a
                // HomeActivity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.SubmitFeedbacksuccessfully, Toast.LENGTH_SHORT).show();
                        ((HomeActivity)getActivity()).onBackPressed();
                    }
                });

            }
        }

        @Override
        public void onPreExecute() {
            Log.d(tag, "Hello from onPreExecute");
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please Wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Wraps one UploadFeedback SOAP 1.1 request carrying two string parameters, input with the XML
     * built by submitFeedback and filename; call blocks until the reply arrives, so it has to run
     * off the main thread.
     */
    public class FeedbackSoap {
        public String fileName;

        public FeedbackSoap(String feedbackFile) {
            fileName = feedbackFile;
        }

        public boolean call() {
            try {
                final String NAMESPACE = "http://service.example/";
                final String METHOD_NAME = "UploadFeedback";
                // The SOAP action is the namespace followed by the method name.
                final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
                // set Soap request
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo input_p = new PropertyInfo();
                input_p.setName("input"); //Soap parameter name
                input_p.setValue(getInput(FeedbackFragment.this)); //parameter value
                input_p.setType(String.class); // type of value
                request.addProperty(input_p);


                PropertyInfo filename = new PropertyInfo();
                filename.setName("filename"); //Soap parameter name
                filename.setValue(fileName); //parameter value
                filename.setType(String.class); // type of value
                request.addProperty(filename);

                // creating object of SoapSerializationEnvelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapSerializationEnvelope.VER11); // envelope version Soap 1.1

                // Turns on ksoap2's .NET compatibility mode, which changes how the request
                // parameters are namespaced.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String url = ConstantHandler.FEEDBACK_URL;
                // The timeout is 600000 ms, ten minutes.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                        600000);

                androidHttpTransport.call(SOAP_ACTION, envelope);

                String check = envelope.getResponse().toString();

                // Success means the response text contains OK anywhere; any other reply gives
                // false.
                return check.contains("OK");
            } catch (IOException e) {
                // Network failures and SOAP faults, which ksoap2 raises as IOException subclasses,
                // are printed and fall through to false, while a parse error returns false
                // directly.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                return false;
            }
            return false;
        }
    }

    /**
     * Static accessor used by the inner FeedbackSoap, which passes FeedbackFragment.this.
     */
    public static String getInput(FeedbackFragment feedbackFragment) {
        return feedbackFragment.input;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is kept for validateAndSubmit; findView needs the inflated tree, so it runs
        // right after inflation.
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        findView(rootView);
        return rootView;
    }
}
