#!/usr/bin/env bash
# Android steps of the Maven build, run at generate-sources:
# the classes of each AAR go to target/classes, and Debian's aapt makes R (for the app and every AAR)
# and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar
out=target/classes
gen=target/generated-sources/r
mkdir -p "$out/com/android/tools" "$gen" src/main/assets src/main/res
args=(-S src/main/res)
pkgs=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt (not aapt2) knows ids only in the <item type="id"> form
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
  fi
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qo "../../$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go to the test classes
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
  if [ ! -f "$aars/$(basename "$aar")" ] && unzip -p "$aar" classes.jar > target/test-only.jar; then
    (cd target/test-classes && unzip -qo ../test-only.jar)
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/app.ap_
cat > "$out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/app.ap_
android_custom_package=com.yh.gwdmm.vivo
PROPS
