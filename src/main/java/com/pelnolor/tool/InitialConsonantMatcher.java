package com.pelnolor.tool;

/**
 * Matches a string of Hangul initial consonants against a word, so the initials for 가나 match "가나다"
 * from its start.
 */
public class InitialConsonantMatcher {


    private static final char   FIRST_SYLLABLE  = 0xAC00; //'가'
    private static final char   LAST_SYLLABLE   = 0xD7A3; //'힣'

    private static final char   SPARE_CODE      = 0x024C;

    private static final char[] INITIAL_JAMO    =
            {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
                    0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
                    0x3147, 0x3148, 0x3149, 0x314A, 0x314B,
                    0x314C, 0x314D, 0x314E};
    /**
     * 초성 매칭
     * @param word 검색 대상 단어
     * @param initials 검색 초성
     * @return 초성 매칭 일치 여부
     */
    public static boolean matchInitials(String word, String initials) {
        // Null input, or more initials than word characters, cannot match.
        if (word == null || initials == null || initials.length() > word.length())
            return false;

        int i = 0, j = 0;

        // Leading word characters are skipped until the first initial matches. After that,
        // initials must match consecutive characters; a mismatch restarts the search one
        // character after where the current attempt began.
        while (i < word.length() && j < initials.length()) {
            // A syllable matches an initial jamo by its leading consonant. Every other pair must
            // be the identical character.
            if (isSyllable(word.charAt(i)) && isInitialJamo(initials.charAt(j))) {
                if (initials.charAt(j) == toInitialJamo(word.charAt(i))) {
                    i += 1;
                    j += 1;
                } else {
                    i = i - j + 1;
                    j = 0;
                }
            } else if (initials.charAt(j) == word.charAt(i)) {
                i += 1;
                j += 1;
            } else {
                i = i - j + 1;
                j = 0;
            }
        }
        // Empty initials match any non-null word.
        return (j == initials.length());
    }

    /**
     * 초성 검색 대상 유니 코드
     * @return 초성 검색 대상
     */
    private static boolean isSyllable(final char ch) {
        return FIRST_SYLLABLE <= ch && ch <= LAST_SYLLABLE;
    }

    private static boolean isInitialJamo(final char ch) {
        boolean match = false;
        for (final char c : INITIAL_JAMO) {
            if (ch == c) {
                match = true;
                break;
            }
        }
        return match;
    }

    private static char toInitialJamo(final char ch) {
        final int index;
        if (isSyllable(ch)) {
            // Each initial covers 21 vowels × 28 finals = 588 syllables. For example, 0xAC00 + 588
            // gives index 1, so INITIAL_JAMO[1].
            index = (ch - FIRST_SYLLABLE) / (0x15 * 0x1C);
            return INITIAL_JAMO[index];
        } else {
            return ch;
        }
    }
}
