#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files (the support-library ones in
# target/support-aars are turned into AndroidX ones with tools/Jetify.java first), puts their classes into
# target/classes, links all res/ with Debian's aapt, and writes R.java, resources.ap_ and test_config.properties.
# T=/some/dir runs it elsewhere (AARs are read from AARS, default $T/aar-files).
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")/.."
T=${T:-$PWD/target}; AARS=${AARS:-$T/aar-files}; FW=/usr/share/android-framework-res/framework-res.apk; APP_PKG=ru.zentevia.zhurnal
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# packages whose R classes are in the source tree with fixed ids (pinned in res/values/public.xml)
OWN_R='ru.ok.android.sdk|ru.zentevia.persisted'
for f in $T/support-aars/*.aar; do
  out=$AARS/$(basename $f .aar)-jetified.aar
  [ -f $out ] || java -cp "$T/jetifier/*" tools/Jetify.java $f $out
done
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
# aapt v1 cannot resolve forward "@id/x" refs (aapt2 can): pre-declare ids used in app res and in each AAR's R.txt
mkdir -p $T/aapt-ids/values
{ echo '<resources>'; { grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res || true; } | sed 's/.*id\///' | sort -u | sed 's/.*/<item type="id" name="&"\/>/'; echo '</resources>'; } > $T/aapt-ids/values/ids.xml
RES=(-S src/main/res -S $T/aapt-ids); PKGS=(ru.zentevia.fragment.wrapper)
# material first: with several -S the first match wins; the rest in name order
for f in $AARS/material-*.aar $(ls $AARS/*.aar | grep -v /material-); do
  n=$(basename $f .aar); d=$T/aar/$n; mkdir -p $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    mkdir -p $d/res/values; { echo '<resources>'; sed -n 's/^int id \([A-Za-z0-9_]*\) .*/<item type="id" name="\1"\/>/p' $d/R.txt 2>/dev/null; echo '</resources>'; } > $d/res/values/aapt1_ids.xml
    RES+=(-S $d/res)
  fi
  # an R class for each library whose classes read theirs
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -f $d/classes.jar ] && unzip -p $d/classes.jar | grep -ac "${p//.//}/R\\$" >/dev/null; then PKGS+=($p); fi
done
rm -f $T/classes/META-INF/MANIFEST.MF
# aapt 10 (v1) rejects two aapt2-era idioms in AAR values: <id name=".."/> and format= on android: attrs
find $T/aar -path '*/res/values*' -name '*.xml' -print0 | xargs -0 perl -pi -e '
  s/<id name=/<item type="id" name=/g; s#</id>#</item>#g;
  s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
  s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g'
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vxE "$APP_PKG|$OWN_R" | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
echo "aapt: linked ${#RES[@]} res dirs, R for ${#PKGS[@]} packages"
