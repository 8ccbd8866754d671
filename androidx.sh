#!/bin/sh
# Puts the libraries listed in androidx.txt (group:artifact:version[:type], aar by default) into
# target/classes. Maven can't resolve androidx AARs transitively nor put an AAR on a class path, so
# each is fetched flat, its classes unpacked, and its R class made from its R.txt with unique ids.
set -e
d=target/androidx
[ -f $d/done ] && exit 0
rm -rf $d && mkdir -p $d/r target/classes
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < androidx.txt
  echo '</dependencies></project>'; } > $d/pom.xml
mvn -q -f $d/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
cd $d/lib
for f in *.jar; do unzip -qo "$f" -d ../../classes; done
i=0
for f in *.aar; do
  i=$((i + 1))
  unzip -qo "$f" classes.jar R.txt AndroidManifest.xml -d x || :
  unzip -qo x/classes.jar -d ../../classes
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' x/AndroidManifest.xml)
  mkdir ../r/$i && [ -s x/R.txt ] && awk -v p="$p" -v b=$((0x7e000000 + i * 65536)) '
    BEGIN { print "package " p "; public final class R {" }
    $2 != t { if (t) print "}"; t = $2; print "public static final class " t " {" }
    { v = $1 == "int[]" ? "new int[]" substr($0, index($0, "{")) : $2 == "styleable" ? $4 : b + NR
      print "public static " $1 " " $3 " = " v ";" }
    END { print "}}" }' x/R.txt > ../r/$i/R.java
  rm -rf x
done
javac -nowarn -d ../../classes ../r/*/R.java
touch ../done
