/*
 * Models one skanword question: its clue data, arrow, answer placement, section and progress
 * counters. It is built from a QuestionRealm or from explicit parts. The Realm constructor wraps
 * the nested answer, arrow and question data and recursively builds first. equals and hashCode
 * both rest on id alone. isLastSelect and getGuessedCellsCount read the answer's position and
 * length, so they need answer and questionData to be set.
 */
package talnetia.alvolia_fan.modules.skanword;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.skanword.realm.QuestionRealm;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {

    public Answer answer;
    @SerializedName("arrow")
    public ArrowData arrowData;
    public int id;
    @SerializedName("question")
    public QuestionData questionData;
    /**
     * section is 0 unless a constructor or setSection sets it.
     */
    public int section = 0;
    public boolean isComplete;
    public boolean isEmpty;
    public boolean hasKeywordCell;
    public int unguessedCellsCount;
    /**
     * Another question reached from this one, built from the realm object's first link; null when
     * that link is absent.
     */
    public Question first;

    /**
     * list must not be null; the order of the elements is kept.
     */
    public static ArrayList<Question> fromList(final RealmList<QuestionRealm> list) {
        ArrayList<Question> result = new ArrayList<>();

        for (QuestionRealm item : list)
            result.add(new Question(item));

        return result;
    }

    /**
     * Two questions are equal when their classes and ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        return this.id == ((Question) obj).id;
    }

    /**
     * Tests whether position is the answer's last cell. Example: a vertical answer at x=3, y=2
     * with length 4 ends at across 3, down 5; a horizontal one with the same start ends at across
     * 6, down 2.
     */
    public boolean isLastSelect(Position position) {
        if (getQuestionData().isVerticalOrientation()) {
            if (getAnswer().getX() == position.across &&
                    getAnswer().getY() + (getAnswer().getLength() - 1) == position.down)
                return true;
        } else {
            if (getAnswer().getX() + (getAnswer().getLength() - 1) == position.across &&
                    getAnswer().getY() == position.down)
                return true;
        }

        return false;
    }

    /**
     * The answer, arrow and question data of the realm question are wrapped without checks, so
     * they must be present; only first may be null.
     */
    public Question(QuestionRealm realmQuestionItem) {
        this.answer = new Answer(realmQuestionItem.realmGet$answer());
        this.arrowData = new ArrowData(realmQuestionItem.realmGet$arrowData());
        this.hasKeywordCell = realmQuestionItem.realmGet$hasKeywordCell();
        this.id = realmQuestionItem.realmGet$id();
        this.isComplete = realmQuestionItem.realmGet$isComplete();
        this.isEmpty = realmQuestionItem.realmGet$isEmpty();
        this.section = realmQuestionItem.realmGet$section();
        this.questionData = new QuestionData(realmQuestionItem.realmGet$questionData());
        this.unguessedCellsCount = realmQuestionItem.realmGet$unguessedCellsCount();
        // The recursion follows the chain of first links, building a new Question at each step.
        this.first = (realmQuestionItem.realmGet$first() == null) ? null : new Question(realmQuestionItem.realmGet$first());
    }

    public Answer getAnswer() {
        return answer;
    }

    public ArrowData getArrowData() {
        return arrowData;
    }

    public boolean getComplete() {
        return isComplete;
    }

    public boolean getEmpty() {
        return isEmpty;
    }

    public Question getFirst() {
        return first;
    }

    /**
     * Example: length 5 with 2 unguessed cells gives 3.
     */
    public int getGuessedCellsCount() {
        return getAnswer().getLength() - getUnguessedCellsCount();
    }

    public int getId() {
        return id;
    }

    public QuestionData getQuestionData() {
        return questionData;
    }

    public int getSection() {
        return section;
    }

    public int getUnguessedCellsCount() {
        return unguessedCellsCount;
    }

    public boolean hasKeywordCell() {
        return hasKeywordCell;
    }

    /**
     * Consistent with equals, which also compares only id.
     */
    @Override
    public int hashCode() {

        return id;
    }

    public void setComplete(boolean complete) {
        this.isComplete = complete;
    }

    public void setEmpty(boolean empty) {
        this.isEmpty = empty;
    }

    public void setHasKeywordCell(boolean hasKeywordCell) {
        this.hasKeywordCell = hasKeywordCell;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setUnguessedCellsCount(int unguessedCellsCount) {
        this.unguessedCellsCount = unguessedCellsCount;
    }

    /**
     * Marks the question incomplete; section stays 0 and first stays null.
     */
    public Question(int id,
                    QuestionData questionData,
                    ArrowData arrowData,
                    Answer answer) {
        this.id = id;
        this.questionData = questionData;
        this.arrowData = arrowData;
        this.answer = answer;
        setComplete(false);
    }

    /**
     * Creates a question holding only a section; answer, questionData and arrowData stay null.
     */
    public Question(int section) {
        this.section = section;
    }

    public Question() {
    }

}
