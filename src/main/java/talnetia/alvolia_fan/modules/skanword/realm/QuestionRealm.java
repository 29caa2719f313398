/*
 * Stores one puzzle question for Realm: its id, completion and emptiness flags, section,
 * keyword-cell flag and count of unguessed cells, together with nested copies of its answer, clue
 * data and arrow. The copy constructor builds each nested object from the matching part of a
 * Question and also copies the question linked as first. fromList turns a whole list of questions
 * into a RealmList in the same order.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.Question;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionRealm extends RealmObject implements Serializable
{
    public int id;
    public boolean isComplete;
    public boolean isEmpty;
    public int section;
    public boolean hasKeywordCell;
    public int unguessedCellsCount;

    public QuestionRealm first;

    public AnswerRealm answer;

    /**
     * Gson maps this field to the JSON key question, and arrowData below to the key arrow.
     */
    @SerializedName("question")
    public QuestionDataRealm questionData;

    @SerializedName("arrow")
    public ArrowDataRealm arrowData;

    /**
     * question.answer, getArrowData() and getQuestionData() must all be non-null, because each
     * nested constructor reads its argument's fields.
     */
    public QuestionRealm(Question question)
    {
        this.section = 0;

        this.answer = new AnswerRealm(question.answer);
        this.arrowData = new ArrowDataRealm(question.getArrowData());
        this.hasKeywordCell = question.hasKeywordCell;
        this.id = question.id;
        this.isComplete = question.isComplete;
        this.isEmpty = question.isEmpty;
        this.section = question.section;
        this.questionData = new QuestionDataRealm(question.getQuestionData());
        this.unguessedCellsCount = question.unguessedCellsCount;

        // Copies first only when question.first is set; each new copy repeats this step, so a
        // chain of first links is copied link by link until one is null.
        this.first = (question.first == null ? null : new QuestionRealm(question.getFirst()));
    }

    public QuestionRealm()
    {
        this.section = 0;
    }

    public QuestionDataRealm getQuestionData()
    {
        return questionData;
    }

    /**
     * A null list gives an empty RealmList; otherwise one QuestionRealm is added per question, in
     * order.
     */
    public static RealmList<QuestionRealm> fromList(ArrayList<Question> questions)
    {
        RealmList<QuestionRealm> realmList = new RealmList<>();
        if (questions != null)
        {
            for (Question q : questions)
            {
                realmList.add(new QuestionRealm(q));
            }
        }

        return realmList;
    }

    public AnswerRealm realmGet$answer() { return answer; }
    public ArrowDataRealm realmGet$arrowData() { return arrowData; }
    public QuestionRealm realmGet$first() { return first; }
    public boolean realmGet$hasKeywordCell() { return hasKeywordCell; }
    public int realmGet$id() { return id; }
    public boolean realmGet$isComplete() { return isComplete; }
    public boolean realmGet$isEmpty() { return isEmpty; }
    public QuestionDataRealm realmGet$questionData() { return questionData; }
    public int realmGet$section() { return section; }
    public int realmGet$unguessedCellsCount() { return unguessedCellsCount; }
}
