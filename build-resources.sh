#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/aars, puts their classes on the
# class path (target/classes; the test-only ones in target/test-aar-classes), packages the app's
# and the libraries' resources with Debian's aapt and keeps only the libraries' R classes.
# Robolectric finds the packaged resources through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar "$aars"/*.apklib; do
  name=$(basename "${aar%.*}")
  dir=$aars/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $name in
    *monitor|*espresso-idling-resource) classes=$target/test-aar-classes ;;
    *) classes=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The apklib's WebView classes use android.util.FloatMath, which SDK 35 lacks; nothing uses them.
rm -f "$aars"/com.github.chrisbanes.pulltorefresh.library/src/com/handmark/pulltorefresh/library/PullToRefreshWebView*.java \
      "$aars"/com.github.chrisbanes.pulltorefresh.library/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
echo "aapt extra packages: $extra"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -m -J "$gen" -F "$target/resources.ap_"
# The app's own R.java and Manifest.java are committed; aapt's copies are dropped.
rm -rf "$gen/com/renrilin/zaiganma"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renrilin.zaiganma
EOF
