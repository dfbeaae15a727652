#!/bin/sh
# Link the app's and the AARs' resources with Debian's aapt against its framework-res.apk; R for the
# libraries' packages goes to target/generated-sources/r (the app's own R is src/main/java's R.java).
set -e
cd "$(dirname "$0")/.."
python3 tools/res.py > .android/res-fixed-dirs.txt
python3 tools/public.py
S=""; for d in $(cat .android/res-fixed-dirs.txt); do S="$S -S $d"; done
PK=$(for m in .android/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1; done | sort -u | paste -sd: -)
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r target/res
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages "$PK" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -F target/res/resources.ap_ -m -J target/generated-sources/r --non-constant-id
mv target/generated-sources/r/app/cyvovel/android/R.java target/res/R-linked.java
python3 tools/public.py target/res/R-linked.java
python3 tools/rfilter.py
d=target/generated-test-resources/robolectric/com/android/tools; mkdir -p $d
cat > $d/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/res/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=app.cyvovel.android
P
