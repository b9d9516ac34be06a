#!/usr/bin/env python3
"""Run by Maven in generate-sources, from the project's root.

Lays out the app's sources less the ones left out of the build (argv[1]), unpacks the AARs that
maven-dependency-plugin copied to target/aar (their classes go to target/classes), rewrites the
parts of their resources that Debian's aapt (Android 10) cannot read, compiles every resource with
aapt into target/app.ap_, writes R for the app's and every library's package, and tells Robolectric
where the manifest and the resources are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
CAP = 'node_modules/@capacitor/android/capacitor/src/main'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages that the project's own code takes R from; aapt writes the same table into each.
OWN_PACKAGES = ['resources', 'app', 'ir.zenvovel.app.routeprovider', 'com.getcapacitor.android']


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)


def sources(excluded):
    out = T + '/generated-sources/app'
    fresh(out)
    root = os.path.abspath('src/main/java')
    for dirpath, _, names in os.walk(root):
        for name in names:
            rel = os.path.relpath(os.path.join(dirpath, name), root)
            if any(rel == e or rel.startswith(e.rstrip('/') + '/') for e in excluded):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(dirpath, name), os.path.join(out, rel))


def rewrite(res):
    """Mends what aapt v1 refuses in a library's res/ (BUILD-NOTES.md lists each case)."""
    macros = {}
    for path in glob.glob(res + '/values*/*.xml'):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[name] = value
    for qualifier in os.listdir(res):
        if re.search(r'-v(3\d|[4-9]\d)\b', qualifier):
            shutil.rmtree(os.path.join(res, qualifier))
    for path in glob.glob(res + '/*/*.xml'):
        text = original = open(path, encoding='utf-8').read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"|<attr name="(android:[^"]+)" format="[^"]*"',
                      lambda m: '<attr name="%s"' % (m.group(1) or m.group(2)), text)
        text = re.sub(r'"@id/', '"@+id/', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'<declare-styleable name="[^"]+">.*?</declare-styleable>', dedupe, text, flags=re.S)
        if text != original:
            open(path, 'w', encoding='utf-8').write(text)


def dedupe(match):
    seen = set()

    def keep(attr):
        name = attr.group(1)
        if name in seen:
            return ''
        seen.add(name)
        return attr.group(0)
    return re.sub(r'<attr name="([^"]+)"(?:\s*/>|[^>]*>.*?</attr>|[^>]*/>)', keep, match.group(0), flags=re.S)


def libraries():
    """Unpacks each AAR; returns its res dirs and, for each R.txt, the file and its package."""
    res_dirs, symbol_files = [], []
    fresh(T + '/aar-x')
    os.makedirs(T + '/classes', exist_ok=True)
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        out = os.path.join(T + '/aar-x', os.path.basename(aar)[:-4])
        zipfile.ZipFile(aar).extractall(out)
        for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.startswith('META-INF/') and not entry.endswith('.kotlin_module'):
                            continue
                        z.extract(entry, T + '/classes')
        package = re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
        if os.path.exists(out + '/R.txt'):
            symbol_files.append((out + '/R.txt', package))
        if os.path.isdir(out + '/res') and os.listdir(out + '/res'):
            rewrite(out + '/res')
            res_dirs.append(out + '/res')
    return res_dirs, symbol_files


def parse(java):
    """R.java written by aapt -> {(type, name): declaration}."""
    java = re.sub(r'/\*.*?\*/|//[^\n]*', '', java, flags=re.S)
    fields = {}
    for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', java, flags=re.S):
        for decl in re.findall(r'public static final int(?:\[\])? \w+\s*=\s*[^;]+;', body):
            fields[(kind, re.search(r'(\w+)\s*=', decl).group(1))] = decl
    return fields


def read_symbols(path):
    return {tuple(line.split()[1:3]) for line in open(path, encoding='utf-8') if line.strip()}


def own_symbols(res_dirs, fields):
    """The resources that the project's own res dirs define, with their styleable indexes."""
    found = set()
    for res in res_dirs:
        for path in glob.glob(res + '/*/*'):
            kind = os.path.basename(os.path.dirname(path)).split('-')[0]
            text = open(path, encoding='utf-8', errors='ignore').read() if path.endswith('.xml') else ''
            found |= {('id', i) for i in re.findall(r'@\+id/(\w+)', text)}
            if kind != 'values':
                found.add((kind, os.path.basename(path).split('.')[0]))
                continue
            for tag, name in re.findall(r'<([\w-]+)\s+name="([^":]+)"', text):
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                if tag != 'item':
                    found.add((tag, name.replace('.', '_')))
            for item in re.findall(r'<item\s[^>]*type="[^"]+"[^>]*>', text):
                found.add((re.search(r'type="(\w+)"', item).group(1), re.search(r'name="([^"]+)"', item).group(1)))
    styleables = [name for kind, name in found if kind == 'styleable']
    found |= {key for key in fields if key[0] == 'styleable' and any(key[1].startswith(s + '_') for s in styleables)}
    return found


def write_r(r_dir, package, symbols, fields):
    classes = {}
    for kind, name in sorted(symbols):
        decl = fields.get((kind, name))
        if decl is None and name.endswith('_android_lStar'):
            # core reads this index; the API 29 framework has no android:lStar, so it reads lStar's.
            lstar = name.replace('_android_lStar', '_lStar')
            decl = fields[(kind, lstar)].replace(' %s ' % lstar, ' %s ' % name)
        if decl is None:
            continue  # a resource that only a left-out -v30+ directory defines
        classes.setdefault(kind, []).append('        ' + decl)
    path = os.path.join(r_dir, package.replace('.', '/'))
    os.makedirs(path, exist_ok=True)
    with open(path + '/R.java', 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind in sorted(classes):
            f.write('    public static final class %s {\n%s\n    }\n' % (kind, '\n'.join(classes[kind])))
        f.write('}\n')


def main():
    sources(sys.argv[1].split() if len(sys.argv) > 1 else [])
    res_dirs, symbol_files = libraries()
    fresh(T + '/assets')
    for assets in ['src/main/assets', CAP + '/assets']:
        if os.path.isdir(assets):
            shutil.copytree(assets, T + '/assets', dirs_exist_ok=True)
    table = T + '/aapt-r'
    fresh(table)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', '-S', CAP + '/res']
    for res in res_dirs:
        command += ['-S', res]
    command += ['-A', T + '/assets', '-I', FRAMEWORK, '-J', table, '-F', T + '/app.ap_']
    subprocess.run(command, check=True)
    fields = parse(open(table + '/ir/zenvovel/app/R.java', encoding='utf-8').read())
    r_dir = T + '/generated-sources/r'
    fresh(r_dir)
    own = own_symbols(['src/main/res', CAP + '/res'], fields)
    for package in OWN_PACKAGES:
        write_r(r_dir, package, own, fields)
    by_package = {}
    for path, package in symbol_files:
        by_package.setdefault(package, set()).update(read_symbols(path))
    for package, symbols in by_package.items():
        write_r(r_dir, package, symbols, fields)
    config = T + '/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(config + '/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ir.zenvovel.app\n'
                % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(T + '/app.ap_')))


main()
