/**
 * A quiz question: answer is the index of the right option, explanation the text shown after a
 * right answer.
 */
public final class Quiz {
    public final String text;
    public final String[] options;
    public final int answer;
    public final String explanation;

    /**
     * Each public constructor packs its options, in order, into a new array; answer is an index
     * into that array, counted from 0.
     */
    public Quiz(String text, String option0, String option1, int answer, String explanation) {
        this(text, new String[] {option0, option1}, answer, explanation);
    }

    public Quiz(String text, String option0, String option1, String option2, int answer, String explanation) {
        this(text, new String[] {option0, option1, option2}, answer, explanation);
    }

    public Quiz(String text, String option0, String option1, String option2, String option3, int answer,
            String explanation) {
        this(text, new String[] {option0, option1, option2, option3}, answer, explanation);
    }

    /**
     * Stores the array as given; each public constructor passes one it has just built.
     */
    private Quiz(String text, String[] options, int answer, String explanation) {
        this.text = text;
        this.options = options;
        this.answer = answer;
        this.explanation = explanation;
    }
}
