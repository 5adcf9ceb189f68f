#!/usr/bin/env python3
"""The id table src/main/ids/.../R.java against aapt2.

ids ID_TABLE EMITTED OUT: writes aapt2's --stable-ids file: each resource that the first link
  emitted gets the id that the id table gives its field (a dotted name such as style/AppTheme.Dark
  is field AppTheme_Dark).
check ID_TABLE LINKED_R: fails when a field of the linked R class has another id than the table's.
"""
import re
import sys

PKG = "cn.mitenix.kartor3"
MEMBER = re.compile(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
CLASS = re.compile(r"public static final class (\w+)")


def table(path):
    """{(type, field): id} of the plain int members of an R class."""
    ids, cur = {}, None
    for line in open(path, encoding="utf-8"):
        m = CLASS.search(line)
        if m:
            cur = m.group(1)
            continue
        m = MEMBER.search(line)
        if m and cur != "styleable":
            ids[(cur, m.group(1))] = int(m.group(2), 0)
    return ids


def write_ids(id_table, emitted, out):
    ids = table(id_table)
    lines = []
    for line in open(emitted, encoding="utf-8"):
        name = line.split("=")[0].strip()          # cn.mitenix.kartor3:style/AppTheme.Dark
        if not name.startswith(PKG + ":"):
            continue
        rtype, rname = name[len(PKG) + 1:].split("/", 1)
        value = ids.get((rtype, rname.replace(".", "_")))
        if value is not None:
            lines.append("%s = 0x%08x\n" % (name, value))
    with open(out, "w", encoding="utf-8") as fh:
        fh.writelines(lines)


def check(id_table, linked):
    ids = table(id_table)
    wrong = ["%s.%s: linked 0x%08x, table 0x%08x" % (k[0], k[1], v, ids[k])
             for k, v in table(linked).items() if k in ids and ids[k] != v]
    if wrong:
        sys.exit("ids differ from the id table:\n" + "\n".join(wrong))


if __name__ == "__main__":
    if sys.argv[1] == "ids":
        write_ids(*sys.argv[2:5])
    else:
        check(*sys.argv[2:4])
