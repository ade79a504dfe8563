package com.cytemex.m.funkyprints.ui.prints;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;

/**
 * The book's cover: the cover photo with a title on it in the style chosen from the spinner. Done
 * renders the cover to an image and hands its path back as "CoverImage".
 */
public class EditCoverActivity extends AppCompatActivity {
    TextView coverTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cover);
        setTitle(R.string.books_cover_title);
        coverTarget = findViewById(R.id.edit_cover_title);
        com.bumptech.glide.Glide.with(this).load(getIntent().getStringExtra("CoverPhoto")).into((ImageView) findViewById(R.id.edit_cover_image));
        Spinner spinner = findViewById(R.id.edit_cover_spinner);
        spinner.setAdapter(new EditCoverAdapter(this, this, getResources().getStringArray(R.array.books_cover_styles)));
        spinner.setOnItemSelectedListener(new EditCoverItemSelectedListener(this));
    }

    /** An entry names a family (Sans, Serif, Monospace) and a weight (plain, bold, italic). */
    void styleItem(TextView view, String styleName) {
        Typeface family = styleName.startsWith("Serif") ? Typeface.SERIF
                : styleName.startsWith("Monospace") ? Typeface.MONOSPACE : Typeface.SANS_SERIF;
        int style = styleName.endsWith("bold") ? Typeface.BOLD : styleName.endsWith("italic") ? Typeface.ITALIC : Typeface.NORMAL;
        view.setTypeface(Typeface.create(family, style));
    }

    public void onClickCoverDone(View view) {
        coverTarget.setHint(null);
        coverTarget.setCursorVisible(false);
        Bitmap cover = PrintsActivity.captureView(findViewById(R.id.edit_cover_frame));
        Intent data = new Intent();
        data.putExtra("CoverImage", ImageUtils.saveBitmap(cover, this, Bitmap.CompressFormat.PNG));
        setResult(data.getStringExtra("CoverImage") == null ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
