#!/bin/bash
# Compiles every source file, Kotlin and Java, built or not yet built, without failing, and prints
# the number of errors per file and in total. Usage: bash all-sources.sh [-v] (with -v: every error).
# Each run works in its own temporary folder, so several may run at once.
cd "$(dirname "$0")"
exec 9>target.lock; flock 9
if [ ! -f target/dep.cp ] || [ ! -d target/flat ] || [ pom.xml -nt target/dep.cp ]; then
  mvn -B -q -DskipTests generate-sources >/dev/null || { echo "prepare failed"; exit 1; }
fi
[ -f target/kotlinc.cp ] || mvn -B -q -f .ci/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/target/kotlinc.cp >/dev/null
flock -u 9
mkdir -p stubs/lib
W=$(mktemp -d); trap 'rm -rf $W' EXIT
mkdir -p $W/r $W/proto $W/kt $W/java
aapt2 compile --dir src/main/res -o $W/app.zip 2>$W/res.err || { cat $W/res.err; echo "resources do not compile"; }
L=""; for z in target/flat/*.zip; do [ $(basename $z) = app.zip ] || L="$L -R $z"; done
pk=$(for m in target/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1; done | paste -sd:)
aapt2 link -o $W/res.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay $L -R $W/app.zip --java $W/r --extra-packages "$pk" 2>>$W/res.err || { cat $W/res.err; echo "resources do not link"; }
ls src/main/proto/*.proto >/dev/null 2>&1 && protoc -Isrc/main/proto --java_out=$W/proto src/main/proto/*.proto
CP=$(cat target/dep.cp):target/aar-classes
# Library fragments and spare copies that stay out of the build (README, "Left out of the build")
LEFT_OUT='^src/main/java/(j\$/util/stream/z_2\.java|kotlin/collections/|com/hbb20/countrypicker/recyclerview/|com/koushikdutta/async/[^/]*\.java|app/firebase/ComponentRegistrarFactory\.java|dispatch/SchedulerTask\.java|app/status/ObservableSupplier\.java)'
find src/main/java stubs/lib $W/r $W/proto -name '*.java' -o -name '*.kt' | grep -vE "$LEFT_OUT" > $W/all
java -cp "$(cat target/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore \
  -cp "$CP" -d $W/kt @$W/all > $W/kt.log 2>&1
grep '\.java$' $W/all > $W/files
javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -implicit:none -d $W/java \
  -cp "$CP:$W/kt" @$W/files > $W/javac.log 2>&1
{ grep -oE '^[^ :]+\.kt:[0-9]+:[0-9]+: error' $W/kt.log | sed 's/:[0-9]*:[0-9]*: error//'; grep -oE '^[^ :]+\.java:[0-9]+: error' $W/javac.log | sed 's/:[0-9]*: error//'; } \
  | sed "s|^$PWD/||" > $W/errs
[ "$1" = -v ] && { cat $W/kt.log; cat $W/javac.log; }
sort $W/errs | uniq -c | sort -rn
echo "all-sources errors: $(wc -l < $W/errs) (kotlin $(grep -cE '^[^ ]+\.kt:[0-9]+:[0-9]+: error' $W/kt.log), java $(grep -cE '^[^ ]+\.java:[0-9]+: error' $W/javac.log))"
