/*
 * Pairs a checklist row with the activity type it is shown for, and picks from that row the action
 * text and status color that match the type. The three-argument constructor also keeps an earlier
 * answer, which getPreviousAnswer filters to a Y or N value. getAzione and getColorAzione both
 * switch on attivita, so a type outside the three handled ones gets an empty action and black.
 */
package srl.m3s.faro.app.local_db.model.checklist;

import android.content.Context;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;

public class CheckListAttivitaModel {

    public Constant.TipoAttivita attivita;
    public CheckListAttivita checklist;
    public String previousAnswer;

    public CheckListAttivitaModel(Constant.TipoAttivita attivita, CheckListAttivita checklist) {
        this.attivita = attivita;
        this.checklist = checklist;
    }

    public CheckListAttivitaModel(Constant.TipoAttivita attivita, CheckListAttivita checklist, String previousAnswer) {
        this.attivita = attivita;
        this.checklist = checklist;
        this.previousAnswer = previousAnswer;
    }

    /**
     * Returns the stored answer only when it equals "Y" or "N" in any letter case, so "y" comes
     * back unchanged as "y", while "yes", "" or null all give null.
     */
    public String getPreviousAnswer() {
        if (!Utils.isNullOrEmpty(previousAnswer) && (previousAnswer.equalsIgnoreCase("Y") || previousAnswer.equalsIgnoreCase("N"))) {
            return previousAnswer;
        }
        return null;
    }

    public String getAzione() {
        switch (attivita) {
            default:
                return "";
            case SORVEGLIANZA:
                return checklist.getAzione_sorveglianza();
            case CONTROLLO:
                return checklist.getAzione_controllo();
            case CENSIMENTO:
                return checklist.getAzione_censimento();
        }
    }

    /**
     * Reads the status string for the current activity type and lets TipoAnomalia map it to an
     * alert color; a null or empty status breaks out of the switch and reaches the black fallback
     * at the end.
     */
    public int getColorAzione(Context context) {
        switch (attivita) {
            default:
                return context.getResources().getColor(R.color.black);
            case SORVEGLIANZA:
                if (!Utils.isNullOrEmpty(checklist.getStato_sorveglianza()))
                    return Constant.TipoAnomalia.fromStringToEnum(checklist.getStato_sorveglianza()).getColorAlert(context);
                break;
            case CONTROLLO:
                if (!Utils.isNullOrEmpty(checklist.getStato_controllo()))
                    return Constant.TipoAnomalia.fromStringToEnum(checklist.getStato_controllo()).getColorAlert(context);
                break;
            case CENSIMENTO:
                if (!Utils.isNullOrEmpty(checklist.getStato_censimento()))
                    return Constant.TipoAnomalia.fromStringToEnum(checklist.getStato_censimento()).getColorAlert(context);
                break;
        }
        return context.getResources().getColor(R.color.black);
    }
}
