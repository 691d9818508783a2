#!/bin/bash
# Developer check: compiles every Java file of src/main/java (but those in build/outside.txt), stubs/ and the
# generated R classes at once, without the build file's exclusion list, so that all compile errors show.
# Needs one `mvn generate-sources` first. Errors go to stdout; the count to stderr.
cd "$(dirname "$0")/.."
[[ -f target/cp.txt ]] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null | grep -v -F -f <(grep -v '^#' build/outside.txt | sed '/^$/d') > $out/files
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d $out/classes -cp "target/classes:$(cat target/cp.txt)" @$out/files 2>&1 | tee $out/log
grep -c ': error:' $out/log >&2
rm -rf $out
