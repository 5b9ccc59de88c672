#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs' classes onto the class path, links all
# resources with Debian's aapt2 (R for the app and for each library package) and generates the
# protocol classes from src/main/proto with protoc.
set -e
T=target; rm -rf $T/aar $T/flat $T/generated-sources/r $T/generated-sources/proto
mkdir -p $T/aar $T/flat $T/classes $T/aar-classes $T/generated-sources/r $T/generated-sources/proto $T/test-classes/com/android/tools
pk=""
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n
  if [ -f $T/aar/$n/classes.jar ]; then
    unzip -qo $T/aar/$n/classes.jar -d $T/classes -x "META-INF/*"; unzip -qo $T/aar/$n/classes.jar -d $T/aar-classes -x "META-INF/MANIFEST.MF"
  fi
  if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then aapt2 compile --dir $T/aar/$n/res -o $T/flat/$n.zip; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1); [ -n "$p" ] && pk="$pk:$p"
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
L=""; for z in $T/flat/*.zip; do [ $(basename $z) = app.zip ] || L="$L -R $z"; done
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --auto-add-overlay $L -R $T/flat/app.zip --java $T/generated-sources/r --extra-packages "${pk#:}"
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  protoc -Isrc/main/proto --java_out=$T/generated-sources/proto src/main/proto/*.proto
fi
# the stand-in cloud's key, and from its certificate the hosts file, trust store and pin files a run uses
[ -f $T/cloud-standin/hosts ] || java stubs/cloud/standin/cloud/Tls.java $T/cloud-standin src/main/java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenberel.comfocontrol
P
