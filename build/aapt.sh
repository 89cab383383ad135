#!/bin/bash
# Builds the Android resources with Debian's aapt (adapted from shared/android-build/aapt.sh).
# Unpacks the aar dependencies that maven-dependency-plugin copied, puts their classes on the
# compile path (target/classes, or target/test-classes for test-only ones), runs Debian's aapt over
# the app's res/ plus every aar's res/, and writes R.java (app and library packages), the resource
# apk and Robolectric's test_config.properties.
set -e
T=target; mkdir -p src/main/assets; rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res); PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  # aapt 1 knows <item type="id"/> but not the newer <id/> tag that androidx values use
  [ -d $d/res ] && RES+=(-S $d/res) && sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' $d/res/values/*.xml
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -d $d/res ] && PKGS+=($p)
done
for a in $T/aars-test/*.aar; do   # test-only aars (androidx.test monitor for Robolectric): classes only
  if [ ! -f $T/aars/$(basename $a) ]; then unzip -p $a classes.jar > $T/t.jar; unzip -qo $T/t.jar -d $T/test-classes -x "META-INF/*"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${PKGS[*]}") -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=easy.freekeyboard.telugukeyboard
P
# The stand-in server's certificate (stubs/stubserver) for this machine and the content host the
# store names; tests and the start command map both names to 127.0.0.1 and trust this keystore.
[ -f $T/stub.jks ] || "${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=localhost -ext SAN=dns:localhost,dns:content.example -keystore $T/stub.jks \
  -storepass changeit -keypass changeit -noprompt
echo "127.0.0.1 localhost content.example" > $T/hosts
