#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes in target/classes, and has Debian's aapt make R.java for the app
# and every AAR package with resources, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=() packages=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
    unzip -qo "$d/classes.jar" -d classes
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.zennora.password.style
EOF
