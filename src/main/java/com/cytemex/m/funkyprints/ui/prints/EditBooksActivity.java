package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.PrintPages;
import java.util.ArrayList;
import java.util.List;

// SKELETON: to be completed by its area
public class EditBooksActivity extends AppCompatActivity {
    List<PrintPages.Page> pages = new ArrayList<>();
    List<String> imagePaths = new ArrayList<>();
    ArrayList<DatedItem> items = new ArrayList<>();
}
