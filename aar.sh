#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Maven puts no AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes beside
# the app's, links the app's resources with theirs through aapt into R classes and
# target/resources.ap_, and tells Robolectric where the manifest and resources are.
set -eu
cd "$(dirname "$0")"
top=$PWD
t=$top/target
res=()
pkgs=()
for aar in "$t"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  case $aar in
    */test/*) out=$t/test-classes ;;
    *) out=$t/classes ;;
  esac
  mkdir -p "$out"
  if [ -f "$dir/classes.jar" ]; then
    (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  fi
  if [ "$out" = "$t/classes" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

gen=$t/generated-sources/r
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

config=$t/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.miroro.recruiting.perkpickup2017
EOF
