package srl.m3s.faro.app.ui.activity.rapporto.model.summary;

/**
 * A selected material as the summary shows it: price and quantity already as text.
 */
public class MaterialiSummaryModel {
    private final String id;
    private final String name;
    private final String price;
    private final String quantity;

    public MaterialiSummaryModel(String id, String name, String price, String quantity) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
