#!/usr/bin/env bash
# Unpack the AARs listed in target/aars.txt (maven-dependency-plugin build-classpath), merge res with aapt v1,
# generate R.java for the app + every library package, build the resources APK for Robolectric.
set -euo pipefail
T=target; X=$T/aar; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$T/resources.ap_" ] && [ -z "$(find "$T/aars.txt" "$0" jetify.pl src/main/AndroidManifest.xml src/main/res \
  -newer "$T/resources.ap_" | head -1)" ] && exit 0   # up to date
rm -rf "$X" "$GEN" "$T/classes"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
pkg() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$1"; }
pkgs=(); res=(); n=0
for aar in $(tr : ' ' < "$T/aars.txt"); do
  d=$X/$((n+=1))-$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue; unzip -qo "$j" -d "$T/classes"
    # libraries still built against the Support Library need jetifying (AGP does this with Jetifier)
    if unzip -p "$j" '*.class' | grep -ac 'android/support/\(annotation\|v4/view\|v4/content\|v4/app/Fragment\|v7/\|design/\)' >/dev/null; then
      unzip -Z1 "$j" '*.class' | sed "s#^#$T/classes/#" | xargs perl jetify.pl; fi
  done
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  rm -rf "$d"/res/*-v3[1-9]*   # need API 31+ framework attrs/colors (lStar, system_neutral*): framework-res.apk is API 29
  find "$d"/res -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'  # aapt v1: no forward @id refs
  # aapt v1 vs aapt2-era AAR values: inline <macro>, <id name=x/> -> <item type=id>, no format= on android: attrs
  find "$d/res" -name '*.xml' -print0 | xargs -0 perl -e 'local $/; my (%m, %t);
    for (@ARGV) { open my $h, "<", $_; $t{$_} = <$h>; $m{$1} = $2 while $t{$_} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
    for (@ARGV) { my $s = $t{$_};
      $s =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; 1 while $s =~ s/\@macro\/([\w.]+)/$m{$1}/g;
      $s =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      $s =~ s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      $s =~ s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g;  # keeps R.styleable.*_android_lStar
      $s =~ s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
      if ($s ne $t{$_}) { open my $h, ">", $_; print $h $s } }' 
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg "$d/AndroidManifest.xml")")   # library has resources -> needs its own R
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
P
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$GEN" -name R.java)
