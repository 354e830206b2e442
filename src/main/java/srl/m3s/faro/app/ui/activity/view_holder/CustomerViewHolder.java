/*
 * Binds one ClienteSedeModel to a customer row. The customer name and the site's code, sign and
 * address fill the labels, and a date header appears only when the model asks for it. The site
 * date is compared with today to pick one color, which tints all five labels, the round background
 * and both icons. The info button passes the bound model to a ChooseCustomerListener that is read
 * at click time, so setListener may come before or after setData.
 */
package srl.m3s.faro.app.ui.activity.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.util.DateUtils;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;

public class CustomerViewHolder extends BaseViewHolder<ClienteSedeModel> {

    /**
     * Kept so the click handler reports the model bound most recently, not one captured from an
     * earlier bind.
     */
    ClienteSedeModel data;
    ChooseCustomerListener listener;

    private TextView nameLabel = $(R.id.cliente_text_tv);
    private TextView codiceLabel = $(R.id.cliente_codice_text_tv);
    private TextView insegnaLabel = $(R.id.cliente_insegna_text_tv);
    private TextView addressLabel = $(R.id.cliente_address_tv);
    ImageButton infoButton = $(R.id.cliente_info_b);
    private TextView headerDateLabel = $(R.id.header_title_tv);
    LinearLayout mainLl = $(R.id.main_layout);
    LinearLayout roundLl = $(R.id.round_ll);
    ImageView arrowIv = $(R.id.arrow_cliente_iv);

    public CustomerViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_customer);

    }

    @Override
    public void setData(ClienteSedeModel data) {
        this.data = data;
        // Read once because the same string serves both as header text and as input to the color
        // choice below.
        String dateSedeString = data.getSede().getDataFormatted();

        nameLabel.setText(data.getCliente().getNome_cliente());
        codiceLabel.setText(data.getSede().getCodice_sede());
        insegnaLabel.setText(data.getSede().getInsegna());
        addressLabel.setText(data.getSede().getIndirizzo());
        // The listener is checked when the click happens, so a click with no listener set does
        // nothing.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoPressed(data);
                }
            }
        });

        // Holders are recycled, so the hidden branch also clears the text left over from an
        // earlier row.
        if (data.getShowDateHeader()) {
            headerDateLabel.setVisibility(View.VISIBLE);
            headerDateLabel.setText(dateSedeString);
        } else {
            headerDateLabel.setVisibility(View.GONE);
            headerDateLabel.setText("");
        }

        //Il colore dipende dal confronto tra data attivita e data corrente
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The current instant, including time of day, not midnight.
        Date currentDate = new Date();
        // This is the fallback color, kept when the date string is null or does not parse as
        // dd/MM/yyyy, because the exception is swallowed below.
        int selectedColor = AntincendioApp.getAppContext().getResources().getColor(R.color.dark_blue);//Se non riesco ad effettuare l'operazione prendo l'azzurro


        try {
            Date pddDate = sdf.parse(dateSedeString);
            // Must be tested first: a date for today parses to midnight, which is before the
            // current instant and would otherwise fall into the red branch.
            if (DateUtils.isSameDay(pddDate, currentDate)) {
                selectedColor = AntincendioApp.getAppContext().getResources().getColor(R.color.dark_blue);
            } else if (pddDate.after(currentDate)) { //data attivita dopo la data attuale
                selectedColor = AntincendioApp.getAppContext().getResources().getColor(R.color.white);
            } else if (pddDate.before(currentDate)) {//data attivita prima della data attuale
                selectedColor = AntincendioApp.getAppContext().getResources().getColor(R.color.rosso_faro);
            }
        } catch (Exception ignored) {
        }

        headerDateLabel.setTextColor(selectedColor);
        nameLabel.setTextColor(selectedColor);
        addressLabel.setTextColor(selectedColor);
        // mutate() gives each row its own drawable state, so tinting this row does not recolor
        // other views that share the same drawable resource.
        roundLl.getBackground().mutate().setTint(selectedColor);
        infoButton.getDrawable().mutate().setTint(selectedColor);
        arrowIv.getDrawable().mutate().setTint(selectedColor);
        codiceLabel.setTextColor(selectedColor);
        insegnaLabel.setTextColor(selectedColor);

    }

    public void setListener(ChooseCustomerListener listener) {
        this.listener = listener;
    }

}
