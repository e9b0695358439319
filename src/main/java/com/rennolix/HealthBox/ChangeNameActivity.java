/*
 * Edits one text value, a name or a nickname, and hands it back to the caller. The launch Intent's
 * type extra chooses the result code, the title and which extra prefills the field. saveChange
 * returns the edited text under the result extra with that code. back closes without setting any
 * result.
 */
package com.rennolix.HealthBox;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ChangeNameActivity extends BaseActivity {
    private EditText nameEt;
    private String oldData;
    /**
     * Sent back as the result code: 4 after a name edit, 5 after a nickname edit, and 0 if type
     * matched neither.
     */
    private int resultCode;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        this.nameEt = (EditText) findViewById(R.id.username);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        String type = getIntent().getStringExtra("type");
        // The type extra must be present. A value other than name or nickname leaves title and
        // oldData null, so the field and the title start empty.
        if (type.equals("name")) {
            this.resultCode = 4;
            this.title = getString(R.string.change_name);
            this.oldData = getIntent().getStringExtra("name");
        } else if (type.equals("nickname")) {
            this.resultCode = 5;
            this.title = getString(R.string.change_nickname);
            this.oldData = getIntent().getStringExtra("nickname");
        }
        this.nameEt.setText(this.oldData);
        Editable etext = this.nameEt.getText();
        // Place the cursor at the end of the prefilled text
        Selection.setSelection(etext, etext.length());
        ((TextView) findViewById(R.id.tv_title)).setText(this.title);
    }

    public void saveChange(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", this.nameEt.getText().toString());
        setResult(this.resultCode, intent);
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
