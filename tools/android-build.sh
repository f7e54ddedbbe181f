#!/bin/bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths, makes R and the resource
# package with aapt, tells Robolectric where they are, and makes the stub server's certificate.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/x
res=(); pkgs=()
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  case "$a" in */test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  fi
  [ "$out" = $T/classes ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
# com.gallavik.Manifest stands in src/main/java already
rm -f $T/generated-sources/r/com/gallavik/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.gallavik
PROPS
if [ ! -f $T/stub-trust.p12 ]; then
  san=$(grep -v '^#' stubs/hosts | tr -s ' \n' '\n' | grep '[a-z]' | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" \
    -storetype PKCS12 -keystore $T/stub-key.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $T/stub-key.p12 -storepass changeit -file $T/stub.cer
  keytool -importcert -noprompt -alias stub -file $T/stub.cer -storetype PKCS12 -keystore $T/stub-trust.p12 -storepass changeit
fi
