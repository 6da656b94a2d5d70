/*
 * Runs a three-stage network check on one screen: a single ping, then an FTP download, then an FTP
 * upload, each result shown in turn and a retry button at the end. Control passes through delayed
 * main-thread callbacks: startProcess pings on a worker thread and shows the result 3 s later,
 * showPreSpeedMessage waits 2 s more, startDownloadTest 3 s more, and then DownloadTask runs.
 * DownloadTask starts UploadTask when its progress first reaches 100, and UploadTask shows the
 * retry button when its own does. The tasks share the completion flags and stopRequested with the
 * activity; back navigation raises stopRequested, and retry clears the completion flags before
 * starting over.
 */
package com.zennora.password.style.ui.activities;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.utils.SpeedTestUtils;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arc.module.ArcProgress;
import com.facebook.ads.AdView;
import com.skyfishjy.library.RippleBackground;
import com.zennora.password.style.R;
import com.zennora.password.style.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class SpeedActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RippleBackground rippleBackground;
    private ImageView phoneIcon, okIcon;
    private TextView pingText, pingMessageText, preSpeedMessage, uploadText, downloadText;
    private LinearLayout speedTestLayout, preSpeedTestLayout, pingLayout, retryButtonLayout;
    private ArcProgress arcProgress;
    private AdView adView;
    private String pingResult;
    /**
     * Created in onCreate, so callbacks posted to it run on the main thread even when posted from
     * the ping worker thread.
     */
    private Handler handler;
    /**
     * The two completion flags let each stage's finish run once per run even if several progress
     * reports say 100; stopRequested makes the tasks cancel themselves on their next progress
     * report.
     */
    private boolean uploadComplete = false, stopRequested = false, downloadComplete = false;

    /**
     * Shows the pre-test message after 2 s and, in the same callback, schedules the download stage
     * 3 s later. The Handler is created on the calling thread's looper, so this must be called
     * from the main thread.
     */
    private void showPreSpeedMessage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pingLayout.setVisibility(View.GONE);
                preSpeedTestLayout.setVisibility(View.VISIBLE);
                speedTestLayout.setVisibility(View.GONE);
                startDownloadTest();
                NetworkUtils.setUpFadeAnimation(preSpeedMessage);
            }
        }, 2000);
    }

    /**
     * Swaps in the gauge layout and starts DownloadTask after the delay.
     */
    private void startDownloadTest() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pingLayout.setVisibility(View.GONE);
                preSpeedTestLayout.setVisibility(View.GONE);
                speedTestLayout.setVisibility(View.VISIBLE);
                new DownloadTask().execute();
            }
        }, 3000);

    }

    /**
     * Converts an octets-per-second rate to megabits per second by dividing by 1024 and then by
     * 128, together 131072, which is 1048576 / 8. It rounds to two decimals by formatting to text
     * and parsing it back; for example 1310720 octets/s gives 1280, then 10.0. If the text can't
     * be parsed, 0 is returned.
     */
    public float getMbps(BigDecimal bigDecimal) {
        NumberFormat formatter;
        float actualkb = bigDecimal.floatValue() / 1024;
        float actualMb = actualkb / 128;
        // A decimal point and no grouping separator, whatever the default locale, so that
        // Float.valueOf can read the text back.
        formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(2);
        String no = formatter.format(actualMb);
        float f = 0;
        try {
            f = Float.valueOf(no);
        } catch (Exception e) {

        }
        return f;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only raises the flag; a running transfer is cancelled when its next progress report
        // arrives, not here.
        removeAllTasks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        okIcon = (ImageView) findViewById(R.id.ok_icon);
        pingText = (TextView) findViewById(R.id.ping_text);
        pingMessageText = (TextView) findViewById(R.id.ping_message_text);
        speedTestLayout = (LinearLayout) findViewById(R.id.speed_test_linear);
        preSpeedTestLayout = (LinearLayout) findViewById(R.id.pre_speed_test_linear);
        pingLayout = (LinearLayout) findViewById(R.id.ping_test_linear);
        preSpeedMessage = (TextView) findViewById(R.id.pre_speed_message);
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        downloadText = (TextView) findViewById(R.id.download);
        uploadText = (TextView) findViewById(R.id.upload);
        retryButtonLayout = (LinearLayout) findViewById(R.id.linear_retry_button);
        toolbar.setTitle(R.string.speed_test);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        handler = new Handler();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back_white_icon));
        rippleBackground = (RippleBackground) findViewById(R.id.content);

        // Starts the ping stage at once; the retry listener below puts the views back in the same
        // starting state and calls it again.
        startProcess();
        findViewById(R.id.linear_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so that the new run's first 100 % reports can again start the upload and
                // show the retry button.
                downloadComplete = false;
                uploadComplete = false;
                pingText.setText("");
                uploadText.setText("");
                downloadText.setText("");
                pingLayout.setVisibility(View.VISIBLE);
                speedTestLayout.setVisibility(View.GONE);
                preSpeedTestLayout.setVisibility(View.GONE);
                arcProgress.setBottomText(getString(R.string.download));
                startProcess();
                retryButtonLayout.setVisibility(View.GONE);

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed has already handled the back action and raised stopRequested; the result
        // of the superclass call is returned unchanged.
        return super.onSupportNavigateUp();
    }

    /**
     * Runs the system ping once and returns the text after "time=" on the second output line, for
     * example "23.4 ms" from a line ending in "time=23.4 ms". Any failure, including output too
     * short to split, leaves the empty string.
     */
    public String ping(String url) {
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec(
                    "ping -c 1 " + url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // read returns -1 only at end of stream, so this loop ends only after the ping process
            // closes its output.
            while ((i = reader.read(buffer)) > 0)
                output.append(buffer, 0, i);
            reader.close();

            // The second line of the ping output carries the round-trip time
            String[] lines = output.toString().split("\n");
            String[] timeParts = lines[1].split("time=");
            str = timeParts[1];

            Log.i("Pinger", "Ping: " + timeParts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public void removeAllTasks() {
        stopRequested = true;
    }

    /**
     * Puts the views into the ping state before starting the worker, so it must be called on the
     * main thread.
     */
    public void startProcess() {
        retryButtonLayout.setVisibility(View.GONE);
        speedTestLayout.setVisibility(View.GONE);
        preSpeedTestLayout.setVisibility(View.GONE);
        rippleBackground.startRippleAnimation();
        okIcon.setVisibility(View.GONE);
        phoneIcon.setVisibility(View.VISIBLE);
        pingMessageText.setText(R.string.ping_message);
        // The ping blocks until its process ends, so it runs on its own thread and the screen
        // stays responsive. The result is shown 3 s after it comes back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pingResult = ping("www.google.com");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rippleBackground.stopRippleAnimation();
                        phoneIcon.setVisibility(View.GONE);
                        okIcon.setVisibility(View.VISIBLE);
                        pingText.setText(pingResult);
                        pingMessageText.setText(getString(R.string.ping_success_mssg));
                        showPreSpeedMessage();
                        handler.removeCallbacks(this);
                    }
                }, 3000);
            }
        }).start();
    }

    /**
     * Downloads a 10 MB file over FTP and publishes each progress report as the pair [rate in
     * Mbps, percent]. The same array object is published each time, so onProgressUpdate reads
     * whatever the listener last wrote into it.
     */
    public class DownloadTask extends AsyncTask<Float, Float, Float> {

        private Float[] speeds;

        @Override
        protected Float doInBackground(final Float... floats) {
            speeds = new Float[2];
            SpeedTestSocket instance = new SpeedTestSocket();
            instance.startDownload("ftp://speedtest.tele2.net/10MB.zip");
            instance.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {

                }

                @Override
                public void onError(SpeedTestError error, String s) {

                }

                public void onInterruption() {

                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    speeds[0] = getMbps(report.getTransferRateOctet());
                    speeds[1] = percent;
                    publishProgress(speeds);
                }
            });
            return speeds[0];

        }

        @Override
        protected void onPostExecute(Float s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);

            // Once cancelled, isCancelled is true for this and every later report, so the gauge
            // stops changing and no upload starts.
            if (stopRequested) {
                cancel(true);
            }
            if (!isCancelled()) {
                arcProgress.setProgress(values[0]);
                // intValue truncates, so 100.0 counts as done and 99.9 does not. The flag keeps
                // repeated 100 reports from starting more than one upload.
                if (values[1].intValue() == 100 && !downloadComplete) {
                    downloadComplete = true;
                    arcProgress.setBottomText(getString(R.string.upload));
                    arcProgress.getBottomText();
                    // The gauge still holds the rate set just above, so that last rate is recorded
                    // as the download speed.
                    downloadText.setText(arcProgress.getProgress() + " mbps");
                    new UploadTask().execute();
                }
            }
        }
    }

    /**
     * Uploads 1000000 bytes under a generated .txt name to the same FTP server and reports [rate,
     * percent] in the same way as DownloadTask. As a raw AsyncTask it receives its values as
     * Objects and casts them back to Float.
     */
    class UploadTask extends AsyncTask {

        private Float[] speeds;

        @Override
        protected Object doInBackground(Object[] objects) {
            speeds = new Float[2];
            SpeedTestSocket instance = new SpeedTestSocket();
            String fileName = SpeedTestUtils
                    .generateFileName()
                    + ".txt";
            instance.startUpload(
                    "ftp://speedtest.tele2.net/upload/"
                            + fileName, 1000000);
            instance.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {

                }

                @Override
                public void onError(SpeedTestError error, String s) {

                }

                public void onInterruption() {

                }

                @Override
                public void onProgress(float v, SpeedTestReport report) {

                    speeds[0] = getMbps(report.getTransferRateOctet());
                    speeds[1] = v;

                    publishProgress(speeds);

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);

            if (stopRequested) {
                cancel(true);
            }
            if (!isCancelled()) {
                arcProgress.setProgress((Float) values[0]);

                // Uses the same truncating 100 % test as the download; the flag makes the upload
                // speed and the retry button appear only once per run.
                if (((Float) values[1]).intValue() == 100 && !uploadComplete) {
                    uploadComplete = true;
                    retryButtonLayout.setVisibility(View.VISIBLE);
                    uploadText.setText(arcProgress.getProgress() + " mbps");

                }
            }
        }
    }
}
