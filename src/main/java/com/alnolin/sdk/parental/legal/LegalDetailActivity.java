/*
 * Shows one legal policy from a language-specific document stored as JSON in assets, along with a
 * popup for switching languages. The language list comes from the asset file names and is cached
 * in a static field. The language is resolved in this order: saved state, the intent extra, the
 * intent's locale tag, en-US, then the first entry. Policy HTML is turned into styled text on a
 * background task and cached in the document. Each link tap goes through a parental gate that a
 * subclass supplies, and the URL opens only when the gate returns success. A language change is
 * reported to the caller on back press.
 */
package com.alnolin.sdk.parental.legal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolin.sdk.parental.R;
import com.alnolin.sdk.parental.gate.LEGOParentalGateStatus;
import com.alnolin.sdk.parental.util.LocaleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public abstract class LegalDetailActivity extends AppCompatActivity {
    private final String documentKey = "LEGAL_DOCUMENT_BUNDLE";
    private final String languageKey = "LEGAL_LANGUAGE";
    private final String languageUpdatedKey = "LEGAL_LANGUAGE_UPDATED";
    /**
     * Loaded once and shared by every instance; menu item ids are indexes into this list.
     */
    private static ArrayList<LegalLanguage> languages;
    private TextView contentView;
    private ProgressBar progressBar;
    private boolean languageChanged;
    private LegalDocument document;
    private PopupMenu languageMenu;
    private LegalLanguage language;
    private ContentLoadTask loadTask;
    private boolean linkClicked;
    private String linkUrl;

    /**
     * Converts the HTML, then swaps each URLSpan for a ClickableSpan so a tap goes through the
     * gate and does not open the link directly.
     */
    private SpannableStringBuilder toSpannable(String data) {
        Spanned spanned = Html.fromHtml(data);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);

        URLSpan[] spans = sb.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            makeLinkClickable(sb, span);
        }

        return sb;
    }

    /**
     * Each section becomes an h2 title followed by its HTML text, joined in order; an empty array
     * yields empty text.
     */
    private SpannableStringBuilder buildHtmlContent(LegalDocumentSection[] sections) {
        String content = "";
        for (LegalDocumentSection section : sections) {
            String built = "<h2>" + section.getTitle() + "</h2>";
            built += section.getText();

            content += built;
        }

        return toSpannable(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_detailed);

        // Falls back to the cookie policy when the intent names no type.
        LegalPolicyType type = LegalPolicyType.Cookie;
        if (getIntent().getSerializableExtra("LEGAL_TYPE") != null) {
            type = (LegalPolicyType) getIntent().getSerializableExtra("LEGAL_TYPE");
        }

        // An explicit LEGAL_LOCALE extra wins; otherwise the tag derived from the intent is used.
        String language = getIntent().getStringExtra("LEGAL_LOCALE") != null ? getIntent().getStringExtra("LEGAL_LOCALE")
                : LocaleUtils.languageTagFromIntent(getIntent());

        progressBar = findViewById(R.id.legal_progressbar);
        progressBar.setVisibility(View.GONE);
        if (languages == null) {
            languages = loadLanguages();
        }

        // Restored values come before anything in the intent, so a rotation keeps the language the
        // user picked and the content already built.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable(documentKey) != null)
                document = savedInstanceState.getParcelable(documentKey);
            if (savedInstanceState.getParcelable(languageKey) != null)
                this.language = savedInstanceState.getParcelable(languageKey);
            languageChanged = savedInstanceState.getBoolean(languageUpdatedKey);
        }

        // The fallback is en-US if present, otherwise the first language, and an entry matching
        // the intent's locale tag replaces it.
        LegalLanguage defaultLang = findDefaultLanguage(languages);
        for (LegalLanguage lang : languages) {
            if (lang.getCode().equalsIgnoreCase(LocaleUtils.languageTagFromIntent(getIntent()))) {
                defaultLang = lang;
                break;
            }
        }

        //try to find it from given-parameter
        if (this.language == null) {
            for (LegalLanguage lang : languages) {
                if (lang.getCode().equalsIgnoreCase(language)) {
                    this.language = lang;
                    break;
                }
            }
        }

        if (this.language == null) {
            this.language = defaultLang;
        }

        // The document is loaded only when none was restored.
        if (document == null)
            document = LegalDocument.load(this, this.language.getCode());

        setupLanguageMenu(languages, type);
        bindDetails(type, this.language);
    }

    private LegalLanguage findDefaultLanguage(ArrayList<LegalLanguage> languages) {
        if (languages != null) {
            for (LegalLanguage lang : languages) {
                if (lang.getCode().equalsIgnoreCase("en-US"))
                    return lang;
            }

            return languages.get(0);
        }

        return null;
    }

    /**
     * The original span's range and flags are copied onto the replacement. Every tap records its
     * URL, but the gate opens only on the first tap until onActivityResult clears linkClicked, so
     * later taps just retarget the link.
     */
    private void makeLinkClickable(SpannableStringBuilder sb, final URLSpan span) {
        int start = sb.getSpanStart(span);
        int end = sb.getSpanEnd(span);
        int flags = sb.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                linkUrl = span.getURL();
                if (!linkClicked) {
                    showParentalGate();
                    linkClicked = true;
                }
            }
        };
        sb.setSpan(clickable, start, end, flags);
        sb.removeSpan(span);
    }

    /**
     * Runs from onCreate and again after each language change, rebinding all views to the current
     * document.
     */
    private void bindDetails(LegalPolicyType type, final LegalLanguage language) {
        final TextView title = findViewById(R.id.legal_detailed_txv_title);
        final TextView lastUpdated = findViewById(R.id.legal_detailed_txv_lastupdated);
        contentView = findViewById(R.id.legal_detailed_txv_content);
        Button languageButton = findViewById(R.id.legal_detailed_btn_language);
        TextView text = findViewById(R.id.lego_legal_toolbar_title);

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageMenu.show();
            }
        });

        // find the policy matching the requested type
        LegalPolicy[] docs = document.getPolicies();
        LegalPolicy selectedPolicy = null;
        // Matches the policy's type string against the enum identifier; with no match, the title
        // and date stay unchanged and no content load starts.
        for (LegalPolicy d : docs) {
            if (d.getType().contentEquals(type.identifier)) {
                selectedPolicy = d;
                break;
            }
        }

        text.setText(document.getTitle());
        if (selectedPolicy != null) {
            title.setText(selectedPolicy.getTitle());
            lastUpdated.setText(selectedPolicy.getLastChanged());
        }

        // Content that is missing is built off the main thread. Content that is already cached is
        // shown at once, and any existing task is pointed back at this activity.
        if (document.getContent() == null && selectedPolicy != null) {
            contentView.setText("");
            loadTask = new ContentLoadTask(this);
            loadTask.execute(selectedPolicy.getSections());
        } else {
            if (loadTask != null) {
                loadTask.attach(this);
            }
            contentView.setText(document.getContent());
        }

        // Needed so the ClickableSpans receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        languageButton.setText(language.getName());
        languageButton.setCompoundDrawablesWithIntrinsicBounds(language.getIconResId(), 0, 0, 0);
    }

    /**
     * Each item's id is its index into the static list. Picking the current language returns false
     * and does nothing. Picking another one marks languageChanged and reloads the document, whose
     * content is then empty, so it gets rebuilt before rebinding.
     */
    private void setupLanguageMenu(ArrayList<LegalLanguage> languages, LegalPolicyType documentType) {
        languageMenu = new PopupMenu(this, findViewById(R.id.legal_detailed_btn_language));

        for (int i = 0; i < languages.size(); i++) {
            SpannableString mNewTitle = new SpannableString(LegalDetailActivity.languages.get(i).getName());
            int textColor = ContextCompat.getColor(this, R.color.legal_button_textcolor);
            mNewTitle.setSpan(new ForegroundColorSpan(textColor), 0, mNewTitle.length(), 0);
            languageMenu.getMenu().add(0, i, 0, mNewTitle).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    LegalLanguage selected = LegalDetailActivity.languages.get(menuItem.getItemId());
                    if (selected != null && !selected.equals(LegalDetailActivity.this.language)) {
                        languageChanged = true;
                        LegalDetailActivity.this.language = selected;
                        document = LegalDocument.load(LegalDetailActivity.this, LegalDetailActivity.this.language.getCode());
                        bindDetails(documentType, LegalDetailActivity.this.language);
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * A subclass launches the gate here, and its result comes back through onActivityResult with
     * request code 777.
     */
    public abstract void showParentalGate();

    /**
     * Each asset file in legal/ whose name is longer than five characters gives a tag from its
     * first five characters, for example "de-de.json" gives "de-de". The name is the locale's own
     * display name with a capitalised first letter. The icon is the drawable named like "de_de",
     * or 0 when that drawable is missing. An IOException leaves the list as built so far.
     */
    private ArrayList<LegalLanguage> loadLanguages() {
        ArrayList<LegalLanguage> languages = new ArrayList<>();
        Resources rs = getResources();
        try {
            String[] files = getAssets().list("legal");
            for (String file : files) {
                if (file.length() > 5) {
                    String isoStyled = file.substring(0, 5);
                    Locale locale = LocaleUtils.parseLocale(isoStyled);
                    String name = locale.getDisplayName(locale);
                    if (name.length() > 1) {
                        String firstChar = name.substring(0, 1).toUpperCase(Locale.US);
                        name = firstChar + name.substring(1);
                    }
                    int id = rs.getIdentifier(isoStyled.replace("-", "_"), "drawable", getPackageName());
                    languages.add(new LegalLanguage(isoStyled, name, id));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return languages;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared on every result so the next link tap can open the gate again.
        linkClicked = false;
        if (resultCode == RESULT_OK && requestCode == 777) {
            LEGOParentalGateStatus result = (LEGOParentalGateStatus) data.getSerializableExtra("LEGOParentalGateIntentResult");
            if (result == LEGOParentalGateStatus.SUCCESS) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ignore) {
                }
            }
        }
    }

    /**
     * Returns the new language code so the menu screen can relabel its buttons.
     */
    @Override
    public void onBackPressed() {
        if (languageChanged) {
            Intent res = new Intent();
            res.putExtra("LegalLanguage", language.getCode());
            setResult(RESULT_OK, res);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once detached, publishContent skips storing and showing the built content.
        if (loadTask != null) {
            loadTask.detach();
        }
    }

    /**
     * Saves the state that onCreate restores; the content goes through the document's parcel as
     * plain text.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(documentKey, document);
        outState.putParcelable(languageKey, language);
        outState.putBoolean(languageUpdatedKey, languageChanged);
        super.onSaveInstanceState(outState);
    }

    /**
     * A non-static inner class, so it uses the activity's fields directly. It shows the progress
     * bar, builds the HTML content in the background, then hides the bar.
     */
    class ContentLoadTask extends AsyncTask<LegalDocumentSection[], Void, CharSequence> {

        private LegalDetailActivity owner = null;

        public ContentLoadTask(LegalDetailActivity activity){
            attach(activity);
        }

        @Override
        protected CharSequence doInBackground(LegalDocumentSection[][] documentSection) {
            return buildContent(documentSection);
        }

        @Override
        protected void onPostExecute(CharSequence data) {
            publishContent(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Caches the text in the document so that rebinding and saving reuse it and do not rebuild
         * it.
         */
        protected void publishContent(CharSequence data) {
            super.onPostExecute(data);
            progressBar.setVisibility(View.GONE);
            if(owner != null) {
                document.setContent(new SpannableStringBuilder(data));
                contentView.setText(document.getContent());
            }
        }

        protected CharSequence buildContent(LegalDocumentSection[]... documentSection) {
            // Only the first argument is used, matching the single sections array passed to
            // execute.
            return buildHtmlContent(documentSection[0]);
        }

        void detach() {
            owner = null;
        }

        void attach(LegalDetailActivity owner) {
            this.owner = owner;
        }
    }
}
