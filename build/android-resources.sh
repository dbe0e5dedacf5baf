#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the resolved AARs onto the class path and compiles the
# resources with Debian's aapt into the R classes and target/resources.ap_, which Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/aapt"

unpack() { # $1 aar, $2 class folder
  local dir="$out/aars/$(basename "$1" .aar)"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    # aapt 1 rejects a format on android: attributes inside declare-styleable.
    find "$dir/res" -path '*/values*' -name '*.xml' 2>/dev/null \
      | xargs -r sed -i -E -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g'
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2> /dev/null || true
  done
  echo "$dir"
}

main=$(tr ':' '\n' < "$out/aars-main.txt" | grep . || true)
resdirs=(-S "$root/src/main/res" -S "$root/stubs/res")
packages="com.alrenex.etils:com.instabug.survey"
for aar in $main; do
  dir=$(unpack "$aar" "$out/classes")
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R is written by hand in src/main/java: never generate it.
  if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.cardview ]; then packages="$packages:$pkg"; fi
done
for aar in $(tr ':' '\n' < "$out/aars-test.txt" | grep . || true); do
  grep -qxF "$aar" <<< "$main" || unpack "$aar" "$out/test-classes" > /dev/null
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${resdirs[@]}" "${assets[@]}" \
  -J "$out/generated-sources/aapt" -F "$out/resources.ap_" \
  --extra-packages "$packages"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.alrenex.workoutfh
PROPS
