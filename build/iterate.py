#!/usr/bin/env python3
"""Brings into the build every file of src/main/java that compiles.

usage: python3 build/iterate.py [ROOT] [--reset] [--try FILE...]
  ROOT     the checkout (default: current directory)
  --reset  first takes off build/excluded-sources.txt every line that has no '#' reason
  --try    first takes off only the given files (paths relative to src/main/java)
Then it compiles (mvn -o compile) again and again, putting back on the list each file that has an
error, until the build passes. Lines with a reason after '#' are never taken off. Logs: /tmp/iter-*.log
"""
import os, re, subprocess, sys
args = sys.argv[1:]
root = os.getcwd()
if args and not args[0].startswith("--"):
    root = os.path.abspath(args.pop(0))
os.chdir(root)
LIST = "build/excluded-sources.txt"
lines = open(LIST).read().splitlines()
if "--reset" in args:
    lines = [l for l in lines if l.startswith("#") or "#" in l]
if "--try" in args:
    tries = set(args[args.index("--try") + 1:])
    lines = [l for l in lines if l.split("#")[0].strip() not in tries]
open(LIST, "w").write("\n".join(lines) + "\n")
tag = os.path.basename(root)
rnd = 0
while True:
    rnd += 1
    subprocess.run(["rm", "-rf", "target/classes"])
    r = subprocess.run(["mvn", "-o", "-B", "compile"], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(f"/tmp/iter-{tag}-{rnd}.log", "w").write(log)
    bad = set(re.findall(r"\[ERROR\] " + re.escape(root) + r"/target/build-src/(\S+?\.(?:kt|java))[:\s]", log))
    own = sorted(b for b in bad if os.path.exists("src/main/java/" + b))
    other = sorted(b for b in bad if not os.path.exists("src/main/java/" + b))
    print(f"round {rnd}: rc {r.returncode}, files with errors {len(own)}" + (f", NOT ON LIST (stubs/new files): {other}" if other else ""), flush=True)
    if r.returncode == 0:
        break
    if other or not own:
        print(f"stopped: fix the errors above by hand; log /tmp/iter-{tag}-{rnd}.log")
        sys.exit(1)
    body = [l for l in open(LIST).read().splitlines()]
    body += own
    head = [l for l in body if l.startswith("#")]
    rest = sorted(set(l for l in body if l and not l.startswith("#")), key=lambda l: l.split("#")[0].strip())
    open(LIST, "w").write("\n".join(head + rest) + "\n")
n = len([l for l in open(LIST) if l.strip() and not l.startswith("#")])
print(f"build passes; {n} files on the list")
