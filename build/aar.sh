#!/usr/bin/env bash
# Unpacks the AAR dependencies: classes into target/classes, resources for aapt, then runs aapt.
set -euo pipefail
rm -rf target/aar target/generated-sources/r && mkdir -p target/aar target/classes target/generated-sources/r target/generated-test-resources/com/android/tools
res=(-S src/main/res); pkgs=()
# Jetify: remap android.support refs of Glide 3.7.0 and timehop 0.4.3 to androidx (Jetify.java, ASM ClassRemapper)
J="java -cp target/jetify/asm-9.7.1.jar:target/jetify/asm-commons-9.7.1.jar:target/jetify/asm-tree-9.7.1.jar build/Jetify.java"
$J target/jetify/glide-3.7.0.jar target/jetify/glide-jetified.jar android/support/v4/app/=androidx/fragment/app/ && unzip -q -o target/jetify/glide-jetified.jar -d target/classes
rm -rf target/jetify/th && mkdir -p target/jetify/th && unzip -q -o target/jetify/library-0.4.3.aar -d target/jetify/th
$J target/jetify/th/classes.jar target/jetify/th/c2.jar android/support/v7/widget/=androidx/recyclerview/widget/ android/support/v4/util/=androidx/collection/ && mv target/jetify/th/c2.jar target/jetify/th/classes.jar
(cd target/jetify/th && rm -f ../../deps/timehop-0.4.3.aar && jar cfM ../../deps/timehop-0.4.3.aar .)
for a in target/deps/*.aar; do
  n=$(basename "$a" .aar); d=target/aar/$n; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes 
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=\"([^\"]*)\"/>#<item type=\"id\" name=\"\1\"/>#g" {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ws.e2m.main\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/generated-test-resources/com/android/tools/test_config.properties
