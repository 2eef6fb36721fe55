#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars (their classes into target/classes), makes every R and the resource
# package with Debian's aapt, builds the libutil stand-in of stubs/, and points Robolectric at the
# manifest and the resource package.
set -euo pipefail
T=target
A=$T/aar
rm -rf "$A" "$T/r"
mkdir -p "$A" "$T/r" "$T/classes" "$T/native" "$T/test-classes/com/android/tools"

for f in "$T"/aars/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
done

# aapt v1 rejects three aapt2-only forms in the AARs' resources.
sed -i 's/<id name=/<item type="id" name=/' "$A"/*/res/values/values.xml
sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$A"/*/res/values/values.xml
sed -i 's/"@id\//"@+id\//g' "$A"/material-*/res/layout/*.xml

res=()
pkgs=
for d in "$A"/*; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.fragment's R ships in src/main/java.
  if [ "$p" != androidx.fragment ]; then pkgs=$pkgs:$p; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "${pkgs#:}" -J "$T/r" -F "$T/resources.ap_"

gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" stubs/util.c -o "$T/native/libutil.so"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
