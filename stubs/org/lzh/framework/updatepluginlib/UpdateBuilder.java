// Working replacement for the update library: runs a check with UpdateConfig's settings: the HTTP request off the
// main thread, then on the main thread the parse, the checker's decision, the update dialog, the download into the
// app's cache with its progress, and the install through the package installer.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.callback.DownloadCB;
import org.lzh.framework.updatepluginlib.callback.EmptyDownloadCB;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.HttpMethod;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UpdateBuilder {
    private final UpdateConfig config = UpdateConfig.getConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateStrategy strategy;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public void check(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(config.checkEntity);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onChecked(activity, config.jsonParser.parse(body));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            config.checkCB.onCheckError(codeOf(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void onChecked(final Activity activity, final Update update) {
        if (!config.updateChecker.check(update)) {
            config.checkCB.noUpdate();
        } else if (strategy.isShowUpdateDialog(update)) {
            config.updateDialogCreator.create(update, activity, new Runnable() {
                @Override
                public void run() {
                    download(activity, update);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    config.checkCB.onUserCancel();
                }
            }).show();
        } else {
            download(activity, update);
        }
    }

    private void download(final Activity activity, final Update update) {
        final DownloadCB progress = strategy.isShowDownloadDialog()
                ? config.downloadDialogCreator.create(update, activity) : new EmptyDownloadCB();
        final File file = new File(activity.getCacheDir(), "update_" + update.getVersionCode() + ".apk");
        progress.onUpdateStart();
        config.downloadCB.onUpdateStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(update.getUpdateUrl());
                    final long total = connection.getContentLengthLong();
                    long current = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.onUpdateProgress(done, total);
                                    config.downloadCB.onUpdateProgress(done, total);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onUpdateComplete(file);
                            config.downloadCB.onUpdateComplete(file);
                            install(activity, update, file);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onUpdateError(codeOf(e), e.getMessage());
                            config.downloadCB.onUpdateError(codeOf(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void install(final Activity activity, Update update, final File file) {
        Runnable openInstaller = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        };
        if (strategy.isAutoInstall()) {
            openInstaller.run();
        } else {
            config.installDialogCreator.create(update, file, activity, openInstaller).show();
        }
    }

    private static String request(CheckEntity entity) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean post = entity.getMethod() == HttpMethod.POST;
        String url = entity.getUrl();
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        checkStatus(connection);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        checkStatus(connection);
        return connection;
    }

    private static void checkStatus(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            throw new HttpError(code, connection.getResponseMessage());
        }
    }

    private static int codeOf(IOException e) {
        return e instanceof HttpError ? ((HttpError) e).code : -1;
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
