/*
 * Takes a shipping-order code, either typed into the text field or decoded from a picture picked
 * through ACTION_GET_CONTENT. It hands the code to EnsureScanActivity as the "scanResult" extra,
 * then closes. Both paths end in handleResult, which refuses an empty code with a toast. The album
 * path first opens the picked image through the content resolver and runs it through decode. Any
 * exception on that path shows the not-recognised toast instead.
 */
package com.jalrevex.jingystore.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.EnsureScanActivity;

import java.io.InputStream;

/**
 * 扫一扫：识别发货单二维码（从相册图片中识别，或手动输入单号），交给确认收货页面
 */
public class CaptureActivity extends Activity {

    /**
     * Ties the album result in onActivityResult to the picker started below.
     */
    private static final int REQUEST_ALBUM = 1;

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a code made only of spaces counts as empty and is
                // refused.
                handleResult(etCode.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without a Uri are all ignored, and
        // nothing is shown in those cases.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode as an image; decode then
                // fails on getWidth and the catch shows the toast.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // MultiFormatReader throws NotFoundException when the picture holds no code, so
                // that case also lands in the catch.
                handleResult(decode(bitmap));
            } catch (Exception e) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 用zxing识别图片中的二维码/条码
     */
    public static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the bitmap into an ARGB int array with a row stride equal to the width.
        // RGBLuminanceSource turns that array into brightness values, HybridBinarizer thresholds
        // them into black and white, and MultiFormatReader then tries the formats it supports.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // Only the decoded text is kept; the format and the position of the code are dropped.
        return new MultiFormatReader().decode(binaryBitmap).getText();
    }

    private void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "请输入发货单号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, EnsureScanActivity.class);
        intent.putExtra("scanResult", result);
        startActivity(intent);
        // Finishing after the next screen is started means Back does not return to this screen.
        finish();
    }
}
