#!/bin/bash
# Runs in Maven's generate-sources phase, after the AARs are copied into target/aar: unpacks
# them, puts each AAR's classes on the class path (target/classes), makes R.java and the resource
# package with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
ROOT=$(pwd); T=$ROOT/target
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r"
RES=(-S src/main/res); PKGS=()
for a in "$T"/aar/*.aar; do [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"; done
# Libraries that others build on come after them, so their resources are overlaid in order.
for d in "$T"/aar/material "$T"/aar/lottie "$T"/aar/glide "$T"/aar/appcompat "$T"/aar/*/; do d=${d%/}
  case " ${DONE[*]} " in *" $d "*) continue;; esac; DONE+=("$d")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.dalsafen.photoscleaner
P
