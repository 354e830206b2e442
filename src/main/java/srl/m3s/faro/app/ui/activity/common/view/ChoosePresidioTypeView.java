package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.ui.activity.listener.ChoosePresidioTypeListener;

/**
 * Vertical list of presidio types as radio buttons, with buttons to confirm a choice or clear it.
 * Results go only to the listener set in setContextValues.
 */
public class ChoosePresidioTypeView extends LinearLayout {

    private String TAG = "RapportoMaterialeItemView";

    /**
     * Constructor method
     *
     * @param context Context
     */
    public ChoosePresidioTypeView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor method
     *
     * @param context  Context
     * @param attrs    AttributeSet
     */
    public ChoosePresidioTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor method
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr Integer
     */
    public ChoosePresidioTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Constructor method
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr Integer
     * @param defStyleRes  Integer
     */
    public ChoosePresidioTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /* Initializers */
    /**
     * Init method
     *
     * @param context Context
     */
    private void init(Context context) {
        Log.d(TAG, "init");

        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.view_choose_presidio_type, this, true);

        // Set orientation
        setOrientation(LinearLayout.VERTICAL);

        // Init variables
        this.initVariables();

        // Collect and configure UI components references
        this.initUiRefs();
        this.configUiRefs();
    }

    /**
     * This method is called by the container activity to pass automatically references
     * to its own context components
     *
     * @param activity Activity
     * @param listener ChoosePresidioTypeListener
     */
    public void setContextValues(
            Activity activity,
            ChoosePresidioTypeListener listener
    ) {
        Log.d(TAG, "setContextValues");

        // Save passed references as attributes
        this.activity = activity;
        // Stores activity before populateUI, since the radio buttons and the toast use it as their
        // context.
        this.listener = listener;

        // Populate UI components
        this.populateUI();
    }

    Activity activity;

    List <TipoPresidio> types;

    TipoPresidio typeChoosen;

    ChoosePresidioTypeListener listener;

    /**
     * Init the activity/fragment variables
     */
    private void initVariables() {
        Log.d(TAG, "initVariables");

    }

    /**
     * The two save buttons share one handler, so either confirms the selection.
     */
    Button saveButton;
    Button save2Button;
    Button clearButton;
    RadioGroup types_rb;
    /**
     * Init all the UI components references
     */
    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");

        // Init general UI components
        this.saveButton = this.findViewById(R.id.fine_b);
        this.save2Button = this.findViewById(R.id.fine2_b);
        this.clearButton = this.findViewById(R.id.clear_b);
        this.types_rb = this.findViewById(R.id.types_rb);

    }

    /**
     * Config all the UI components according to context rules
     */
    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePresidioTypeView.this.chooseType();
            }
        });
        this.save2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePresidioTypeView.this.chooseType();
            }
        });

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) listener.onClearPresidioType();
            }
        });
    }

    private void chooseType(){
        if(listener!=null){
            // The checked id is the list index, because populateUI assigns ids that way.
            // RadioGroup returns -1 when nothing is checked.
            int index = this.types_rb.getCheckedRadioButtonId();
            if(index==-1){
                Toast.makeText(activity, getResources().getString(R.string.error_message_event_nessun_tipo_selezionato), Toast.LENGTH_SHORT).show();
                return;
            }
            typeChoosen = types.get(index);
            listener.onTypeChoosen(typeChoosen);
        }
    }

    private void populateUI() {
        types = TipoPresidioRegistry.getInstance().getAll();
        // Clears earlier buttons so that a repeated setContextValues does not duplicate the list.
        types_rb.clearCheck();
        types_rb.removeAllViews();

        // Radio button ids match the index in the types list
        for(int i=0; i<types.size(); i++){
            TipoPresidio type = types.get(i);
            RadioButton rbTemp = new RadioButton(activity);
            rbTemp.setText(TipoPresidioRegistry.getInstance().getName(type));
            // The tag stores the type's hash code, and nothing in this class reads it back.
            rbTemp.setTag(type.hashCode());
            // Ids run from 0 to size-1 in registry order, which is the lookup chooseType relies
            // on.
            rbTemp.setId(i);
            types_rb.addView(rbTemp);
        }


    }



}
