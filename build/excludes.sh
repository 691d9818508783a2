#!/bin/bash
# Developer tool: finds the files that don't compile yet (and those that need them), by compiling the
# program without them until it compiles, and writes them into pom.xml's compiler excludes between the
# "excludes-begin" and "excludes-end" marks. Run `mvn -q -B generate-sources` first.
cd "$(dirname "$0")/.."
[[ -f target/cp.txt ]] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' | sort > $out/all
grep -F -f <(grep -v '^#' build/outside.txt | sed '/^$/d') $out/all > $out/excluded || true
while true; do
  grep -v -x -F -f $out/excluded $out/all > $out/files
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -implicit:none -sourcepath '' -d $out/classes \
    -cp "target/classes:$(cat target/cp.txt)" @$out/files > $out/log 2>&1
  bad=$(grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' $out/log | sort -u)
  [[ -z $bad ]] && break
  echo "$bad" >> $out/excluded
  echo "excluded $(echo "$bad" | wc -l) more" >&2
done
python3 - "$out/excluded" <<'PY'
import sys, re
ex = sorted(set(re.sub(r'^(src/main/java|stubs)/', '', l.strip()) for l in open(sys.argv[1]) if re.match(r'(src/main/java|stubs)/', l)))
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % p for p in ex)
pom = re.sub(r'(<!-- excludes-begin -->\n).*?(\s*<!-- excludes-end -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(ex), 'files excluded')
PY
rm -rf $out
