"""Copies an AAR's res/ folder, rewritten so that Debian's aapt v1 (Android 10) can link it.

Used by android_build.py. Each rule undoes one thing that today's AAR resources use and aapt v1 does not know.
"""
import os, re, shutil

# Framework attributes newer than API 29, the level of Debian's framework-res.apk.
NEW_ANDROID_ATTRS = {"lStar"}
MIN_DROPPED_API = 30
AAPT_NS = "http://schemas.android.com/aapt"


def api_level(folder):
    m = re.search(r"-v(\d+)(?:$|-)", folder)
    return int(m.group(1)) if m else 0


def collect_macros(src):
    macros = {}
    for folder in os.listdir(src):
        if not folder.startswith("values"):
            continue
        for name in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, name), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
    return macros


def expand_macros(text, macros):
    for _ in range(5):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def rewrite_values(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = expand_macros(text, macros)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body = m.group(0)
        body = re.sub(r'(<attr name="android:[A-Za-z]+")\s+format="[^"]*"', r"\1", body)
        body = re.sub(r'<attr format="[^"]*"\s+(name="android:[A-Za-z]+")', r"<attr \1", body)
        for attr in NEW_ANDROID_ATTRS:
            body = body.replace('<attr name="android:%s"' % attr, '<attr name="android_%s"' % attr)
        return body
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    for attr in NEW_ANDROID_ATTRS:
        # items of styles and themes that set a newer framework attribute
        text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % attr, "", text)
        if '<attr name="android_%s"' % attr in text and '<attr name="android_%s" format' % attr not in text:
            text = text.replace("<resources>", '<resources>\n    <attr name="android_%s" format="float"/>' % attr, 1)
    return text


def extract_inline(text, base, folder_path, counter):
    """Moves inline <aapt:attr name="android:x"> blocks into sibling files that the attribute names."""
    pattern = re.compile(r'<aapt:attr name="([^"]+)"\s*>\s*(<(\w[\w-]*)\b.*?</\3>)\s*</aapt:attr>', re.S)
    while True:
        m = pattern.search(text)
        if not m:
            return text
        counter[0] += 1
        name = "%s__%d" % (base, counter[0])
        inner = m.group(2)
        ns = ' xmlns:android="http://schemas.android.com/apk/res/android"'
        if "xmlns:android" not in inner:
            inner = re.sub(r"^<(\w[\w-]*)", lambda t: "<%s%s" % (t.group(1), ns), inner, 1)
        if "app:" in inner and "xmlns:app" not in inner:
            inner = re.sub(r"^<(\w[\w-]*)", lambda t: '<%s xmlns:app="http://schemas.android.com/apk/res-auto"'
                           % t.group(1), inner, 1)
        with open(os.path.join(folder_path, name + ".xml"), "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + inner + "\n")
        kind = os.path.basename(folder_path).split("-")[0]
        attr_line = ' %s="@%s/%s"' % (m.group(1), kind, name)
        # the attribute goes on the element that held the block
        start = text.rfind("<", 0, m.start())
        while text[start + 1] in "/!?" or text.startswith("<aapt:", start):
            start = text.rfind("<", 0, start)
        close = text.find(">", start)
        if text[close - 1] == "/":
            close -= 1
        text = text[:close] + attr_line + text[close:m.start()] + text[m.end():]


def rewrite_file(text, macros):
    text = expand_macros(text, macros)
    for attr in NEW_ANDROID_ATTRS:
        text = re.sub(r'\s+android:%s="[^"]*"' % attr, "", text)
    return text


def rewrite_res(src, dst):
    macros = collect_macros(src)
    os.makedirs(dst, exist_ok=True)
    counter = [0]
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= MIN_DROPPED_API:
            continue
        out_folder = os.path.join(dst, folder)
        os.makedirs(out_folder, exist_ok=True)
        for name in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(out_folder, name))
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = rewrite_file(text, macros)
                if AAPT_NS in text:
                    text = extract_inline(text, name[:-4], out_folder, counter)
            text = re.sub(r'"@id/', '"@+id/', text)
            with open(os.path.join(out_folder, name), "w", encoding="utf-8") as f:
                f.write(text)
