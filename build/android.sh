#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin; $1 = file listing the AARs, ':'-separated).
# Unpacks each AAR's classes into target/classes and compiles all resources with Debian's aapt into
# target/generated-sources/r (R.java for this and each AAR package) and target/resources.ap_ (used by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; fw=/usr/share/android-framework-res/framework-res.apk
[ "$t/resources.ap_" -nt "$1" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$0" pom.xml -newer "$t/resources.ap_")" ] && exit 0
rm -rf "$t/aar" "$t/generated-sources/r" "$t/resources.ap_"; mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
args=() pkgs=()
for aar in $(tr ':' ' ' < "$1"); do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -d "$d/res" ] || continue
    # aapt 10 can't read some newer resource forms: drop API 30+ folders, rewrite the rest to older forms
    rm -rf "$d"/res/*-v3[0-9]
    find "$d/res" -name '*.xml' -exec perl -i -pe 'BEGIN { local $/; open F, "<", "'"$d"'/res/values/values.xml" and %m = <F> =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
        s/\@macro\/(\w+)/$m{$1}/g; s/^\s*<macro .*<\/macro>\n//;
        s/<id name=/<item type="id" name=/g; s/<\/id>/<\/item>/g;
        s/<dimen name="([^"]+)">([-\d.]+%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;
        s/"\@id\//"\@+id\//g; s{<attr [^>]*name="android:[^>]*>}{$& =~ s/ format="[^"]*"//r}ge' {} +
    args+=(-S "$d/res")
done
# android:lStar (API 31) is missing from framework-res (API 29): a second "android" package gives it its real id
l=$t/lstar; mkdir -p $l/res/values
echo '<manifest package="android"/>' > $l/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $l/res/values/lstar.xml
noise="0x01010647|entry count inconsistent"   # lStar warnings
aapt package -f -x -M $l/AndroidManifest.xml -S $l/res -I $fw -F $l/lstar.apk 2>&1 | { grep -Ev "$noise" >&2 || true; }
IFS=:; extra="${pkgs[*]}"; unset IFS
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I $fw -I $l/lstar.apk --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_" 2>&1 | { grep -Ev "$noise" >&2 || true; }
