package editor.module.pattern;

/** Default tile size of a pattern background, in px of the pattern source. */
public class PatternDefaults {
    public static int patternWidth = 200;
    public static int patternHeight = 200;
}
