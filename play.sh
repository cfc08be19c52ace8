#!/bin/sh
# Starts the billing gateway stand-in (stubs/) and the game in MicroEmulator's phone window.
# Settings and the purchase state are kept in MicroEmulator's file record store.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java stubs/BillingGateway.java 8972 &
stub=$!
trap 'kill $stub' EXIT
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --rms file --appclassloader system --propertiesjad game.jad com.gardelin.game.app.GameMidlet "$@"
