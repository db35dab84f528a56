package sandbox.art.sandbox.image_processing;

import java.util.ArrayList;
import java.util.List;

import app.filters.effects.BitmapFilter;

public class FilterSuite {

	public String name = "";
	/**
	 * Key of the suite in preset events and in the list of new suites; the suite's name.
	 */
	public String id = "";
	public String subtitle = "";
	public List<Property> properties = new ArrayList<>();
	public List<BitmapFilter> filters = new ArrayList<>();

	public FilterSuite(String title, String subtitle, List<String> properties) {
		this.name = title;
		this.id = title;
		this.subtitle = subtitle;
		// Unknown names are dropped silently. valueOf is case-sensitive, so "paid" is skipped. A
		// null element throws NullPointerException, which is not caught.
		for (String p : properties) {
			Property property = null;
			try {
				property = Property.valueOf(p);
			} catch(IllegalArgumentException ignored) {}
			if(property != null) this.properties.add(property);
		}
	}

	public enum Property {
		PAID
	}
}
