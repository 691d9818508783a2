#!/bin/bash
# Build step run by Maven (generate-sources): unzips the AARs that Maven copied to target/aar-files, puts their
# classes into target/classes (material-dialogs relocated from the old support library onto androidx), and
# links the resources with Debian's aapt into R classes and target/calmeria.ap_ for Robolectric.
# $1: the class path holding jarjar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
packages=()
resdirs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [[ ! -d $dir || $aar -nt $dir ]]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # aapt v1 can't read <id name="x"/> in values
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    # layouts of libraries built on the old support library name its widgets: point them at androidx
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#android\.support\.v7\.widget\.RecyclerView#androidx.recyclerview.widget.RecyclerView#g; s#android\.support\.v7\.widget\.AppCompat#androidx.appcompat.widget.AppCompat#g' {} + 2>/dev/null || true
    jar=$dir/classes.jar
    # libraries built on the old support library, relocated onto androidx
    if [[ $name =~ ^(com.afollestad.material-dialogs|com.github.lecho|com.github.sundeepk|me.zhanghai) && -f $jar ]]; then
      rules=$T/jarjar.rules
      cat > $rules <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat
rule android.support.v4.content.res.ResourcesCompat** androidx.core.content.res.ResourcesCompat@1
rule android.support.v4.graphics.drawable.DrawableCompat** androidx.core.graphics.drawable.DrawableCompat@1
rule android.support.v4.graphics.ColorUtils** androidx.core.graphics.ColorUtils@1
rule android.support.v4.util.SimpleArrayMap** androidx.collection.SimpleArrayMap@1
rule android.support.v4.view.GestureDetectorCompat** androidx.core.view.GestureDetectorCompat@1
rule android.support.v4.view.ViewCompat** androidx.core.view.ViewCompat@1
rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1
rule android.support.v4.view.animation.PathInterpolatorCompat** androidx.core.view.animation.PathInterpolatorCompat@1
rule android.support.v4.widget.DrawerLayout** androidx.drawerlayout.widget.DrawerLayout@1
rule android.support.v4.widget.ScrollerCompat** androidx.core.widget.ScrollerCompat@1
rule android.support.v7.widget.AppCompatEditText** androidx.appcompat.widget.AppCompatEditText@1
rule android.support.v7.widget.TintTypedArray** androidx.appcompat.widget.TintTypedArray@1
rule android.support.v7.widget.GridLayoutManager** androidx.recyclerview.widget.GridLayoutManager@1
rule android.support.v7.widget.LinearLayoutManager** androidx.recyclerview.widget.LinearLayoutManager@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
RULES
      java -cp "$1" org.pantsbuild.jarjar.Main process $rules "$jar" "$dir/classes-androidx.jar"
      jar=$dir/classes-androidx.jar
    fi
    for j in "$jar" "$dir"/libs/*.jar; do
      [[ -f $j ]] || continue
      if [[ $name == androidx.test.monitor-* ]]; then unzip -q -o "$j" -d $T/test-classes -x 'META-INF/*'
      else unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; fi
    done
  fi
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/calmeria.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/calmeria.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.kg.app.calmeria
PROPS
