package unnamed;

import java.text.Normalizer;

/**
 * Folds text for searching: accents are dropped ("é" -> "e", "đ" -> "d"), so a query typed
 * without them still matches. Callers lowercase first.
 */
public class SearchNormalizer {

    public static String normalize(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
