#!/bin/bash
# Run by the build: unpacks the copied AARs, puts their classes on the class path, makes R and the
# resource package with aapt, and tells Robolectric where they are.
set -e
T=target
mkdir -p $T/classes/com/android/tools $T/r
res=()
pkgs=cz.jalmevel.utils
for aar in $T/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -q -o $aar -d $dir
  [ -f $dir/classes.jar ] && unzip -q -o $dir/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $dir/res ]; then
    res+=(-S $dir/res)
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_ \
  --custom-package cz.jalmevel.cityguide --extra-packages $pkgs
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=cz.jalmevel.cityguide
PROPS
