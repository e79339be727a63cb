#!/bin/bash
# Android's build steps that Maven lacks: unpacks the AARs (classes into target/classes), links all
# resources with Debian's aapt into R and target/resources.ap_, generates the view binding classes
# and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
extra=com.lansadex.module_ppt_download:com.example.module.setting2
res=(-S src/main/res -S src/main/module_ppt_download/res -S src/main/setting2/res)
for aar in $T/aar/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -n "$jar" -x META-INF/MANIFEST.MF -d $T/classes; fi
  done
  # support-compat's attributes clash with androidx.core's; its classes are enough (ARouter calls them)
  if [ -d "$d/res" ] && [[ $aar != *support-compat* ]]; then
    # aapt 10 reads older resource syntax than the AARs are written in
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    extra+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
java build/GenBindings.java $T/generated-sources/bindings src/main/java \
  src/main/res=com.lansadex.baseproject \
  src/main/module_ppt_download/res=com.lansadex.module_ppt_download \
  src/main/setting2/res=com.example.module.setting2
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lansadex.baseproject
PROPS
