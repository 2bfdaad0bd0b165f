/*
 * Backs the personal tab, where most actions need the remote app settings. withConfig loads them
 * and runs the given action on success, or shows a network toast on failure, so each action starts
 * its own load. loadData fills in the version text and cache size at once, then the logo and
 * update notice when the settings arrive. Trade and personal items open the page URL the settings
 * map to their code, and the cache size is measured and cleared by walking the cache directory
 * recursively.
 */
package com.rennezo.shoppingguide.presenter.fpresenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.rennezo.shoppingguide.model.IndexConfig;
import com.rennezo.shoppingguide.net.IndexConfigLoader;
import com.rennezo.shoppingguide.presenter.fpresenter.contract.PersonalPresenter;
import com.rennezo.shoppingguide.ui.fragment.view.PersonalView;
import com.rennezo.shoppingguide.ui.widget.toast.ToastUtil;
import com.rennezo.shoppingguide.util.link.UrlOpener;
import com.rennezo.shoppingguide.util.picload.ImageLoader;

import java.io.File;
import java.util.Locale;

import rx.functions.Action1;

/**
 * The personal tab: logo, cache size, version and update, the trade and personal pages (by code,
 * from the app settings), sharing.
 */
public class PersonalPresenterImpl implements PersonalPresenter {

    private final PersonalView view;

    public PersonalPresenterImpl(PersonalView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.getVersionNameView().setText("v" + appVersion());
        showCacheSize();
        withConfig(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                ImageLoader.loadImage(view.getHostActivity(), config.getTitle_logo(), view.getTopLogoView());
                // Compares the settings' version name with the installed one; both reminder views
                // share the result.
                boolean newer = isNewer(config.getVersion_name(), appVersion());
                view.getVersionRemindView().setVisibility(newer ? View.VISIBLE : View.GONE);
                view.getVersionNotificationView().setVisibility(newer ? View.VISIBLE : View.GONE);
                if (newer) {
                    view.getVersionRemindView().setText("新版本 v" + config.getVersion_name());
                    view.getVersionNotificationView().setText("有新版本可以更新");
                }
            }
        });
    }

    @Override
    public void openTradePage(int code) {
        openPage(code);
    }

    @Override
    public void openPersonalItem(int code) {
        openPage(code);
    }

    private void openPage(final int code) {
        withConfig(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                // Pages are keyed by the code as a string, so code 3 looks up "3"; the code is
                // also passed on to the opener.
                UrlOpener.open(view.getHostActivity(), config.getPages().get(String.valueOf(code)), code);
            }
        });
    }

    @Override
    public void clearCache() {
        // false keeps the cache directory itself and removes only what is inside it.
        delete(view.getHostActivity().getCacheDir(), false);
        showCacheSize();
    }

    @Override
    public void shareApp() {
        withConfig(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, config.getShare_text());
                view.getHostActivity().startActivity(Intent.createChooser(send, "分享到"));
            }
        });
    }

    @Override
    public void checkUpdate() {
        withConfig(new Action1<IndexConfig>() {
            @Override
            public void call(IndexConfig config) {
                if (isNewer(config.getVersion_name(), appVersion())) {
                    // The download URL opens with code 0, unlike pages, which pass their own code.
                    UrlOpener.open(view.getHostActivity(), config.getDownload_url(), 0);
                } else {
                    ToastUtil.show("已是最新版本");
                }
            }
        });
    }

    private void withConfig(Action1<IndexConfig> onConfig) {
        IndexConfigLoader.load(view.getHostActivity()).subscribe(onConfig, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.show("网络不给力，请稍后再试");
            }
        });
    }

    private String appVersion() {
        Activity activity = view.getHostActivity();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is installed, so this lookup is wrapped as unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dotted version names number by number: "1.10.0" is newer than "1.9.2".
     */
    static boolean isNewer(String candidate, String current) {
        String[] a = candidate.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so "1.2" and "1.2.0" are equal and neither is newer. Each part
        // must parse as an integer, or parseInt throws NumberFormatException.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                // The first differing part decides: for "1.10.0" against "1.9.2", 10 beats 9.
                return x > y;
            }
        }
        return false;
    }

    private void showCacheSize() {
        long bytes = size(view.getHostActivity().getCacheDir());
        // For example, 1,572,864 bytes shows "1.5 MB", 1,536 bytes rounds to "2 KB", and an empty
        // cache shows "0 KB".
        String text = bytes >= 1024 * 1024
                ? String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f))
                : String.format(Locale.US, "%d KB", Math.round(bytes / 1024f));
        view.getCacheSizeView().setText(text);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so the file's length counts; a directory sums
        // its children.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // Children are deleted first, so each directory is empty when its own delete runs.
        if (self) {
            file.delete();
        }
    }
}
