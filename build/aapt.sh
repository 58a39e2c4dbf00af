#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes on the class paths and runs Debian's aapt over the app's and the libraries' resources.
set -euo pipefail
base=$1; target=$2
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); packages=()
for scope in main test; do
  [ -d "$aars/$scope" ] || continue
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $scope = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # Debian's aapt is version 1: it knows neither <id name=""/> in values nor android:lStar
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' {} +
      res_args+=(-S "$dir/res")
      case $pkg in
        androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate|androidx.slidingpanelayout) ;;
        *) packages+=("$pkg") ;;
      esac
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
rdir=$target/generated-sources/r
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$rdir" -F "$target/appmall.ap_"
# androidx.core reads ColorStateListItem_android_lStar, which framework-res lacks
find "$rdir" -name R.java -exec sed -i \
  's#^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
# the launcher stand-in that tests install on the device (another program's package, not the app's)
aapt package -f -M "$base/stubs/test/launcher/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/stubs/test/launcher/res" -F "$target/test-classes/launcher.apk"
