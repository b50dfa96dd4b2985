/*
 * A text view that turns given substrings of its text into underlined, clickable spans, each tied
 * to its own listener. addLinkText appends a text-listener pair to the shared links list. setText
 * forces the spannable buffer type, so the text passes through LinkSpannableFactory. The factory
 * searches the plain string for each registered text and attaches a PlainClickableSpan.
 * LinkMovementMethod, set in the constructor, routes taps on those spans to onClick, which calls
 * the listener.
 */
package de.mibetix.reservation.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView with multiple clickable areas with customizable touch listener
 */
public class LinkableTextView extends AppCompatTextView {

    /**
     * Searched in insertion order. Adding the same text twice puts two spans over the same range.
     */
    List<Pair<String, LinkableTextViewListener>> links = new ArrayList<>();
    private LinkSpannableFactory spannableFactory;
    /**
     * Used for every link's text, in place of the theme's link colour.
     */
    private int linkColor = Color.BLACK;

    /**
     * Touch listener for clickable area
     */
    public interface LinkableTextViewListener {
        void onLinkClicked();
    }

    public LinkableTextView(Context context) {
        this(context, null);
    }

    public LinkableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spannableFactory = new LinkSpannableFactory();
        setSpannableFactory(spannableFactory);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Add a clickable text
     *
     * @param linkText
     */
    public void addLinkText(String linkText, LinkableTextViewListener listener) {
        links.add(new Pair<>(linkText, listener));
        // Re-installs the same factory object, which reads the updated list on the next spannable
        // it builds.
        setSpannableFactory(spannableFactory);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Whatever type the caller asks for is replaced by SPANNABLE, so the spannable factory
        // always builds the buffer.
        super.setText(text, BufferType.SPANNABLE);
    }

    /**
     * Factory to instantiate spans for plain text
     */
    private class LinkSpannableFactory extends Spannable.Factory {

        @Override
        public Spannable newSpannable(CharSequence source) {
            // Check if string is valid
            if (source != null && source.length() > 0 && links.size() > 0) {
                // Converting to String drops any spans the source already carried.
                Spannable spannableText = new SpannableStringBuilder(String.valueOf(source));

                // Find each string to be made clickable
                for (Pair<String, LinkableTextViewListener> link : links) {
                    // Only the first occurrence is linked. In "terms and terms" with link "terms",
                    // the span covers 0 to 5 and the second word stays plain.
                    int startIndexOfLink = String.valueOf(source).indexOf(link.first);

                    // Make string clickable
                    if (startIndexOfLink >= 0) {
                        int end = startIndexOfLink + link.first.length();
                        // A pair with a null listener produces no span, so its text stays
                        // unstyled.
                        if (link.second != null) {
                            spannableText.setSpan(new PlainClickableSpan(link.second), startIndexOfLink, end, 0);
                        }
                    }

                }
                return spannableText;
            }
            // Empty text or an empty link list gives the default span-free spannable.
            return super.newSpannable(source);
        }
    }

    /**
     * Span that handles clicks on string
     */
    private class PlainClickableSpan extends ClickableSpan {

        private LinkableTextViewListener clickListener;

        public PlainClickableSpan(LinkableTextViewListener listener) {
            clickListener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent sets the link colour from the paint; the colour and underline set after
            // it replace that.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(linkColor);
        }

        @Override
        public void onClick(View widget) {
            // Forward click event to listener
            if (clickListener != null) {
                clickListener.onLinkClicked();
            }
        }
    }
}
