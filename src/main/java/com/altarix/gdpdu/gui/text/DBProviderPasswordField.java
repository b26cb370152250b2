/*
 * A password field kept in two-way sync with one named bean property of a database provider. Beans
 * Binding copies edits in both directions. The field also registers as a provider listener, so on
 * each connection change it reads the property again through its getter and replaces its text.
 */
package com.altarix.gdpdu.gui.text;

import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.lang.reflect.Method;

import javax.swing.JPasswordField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;

/**
 * Ein {@link JPasswordField} <br>
 * Bindet den Text an ein bestimmtes Property eines {@link IDBProvider}
 */
public class DBProviderPasswordField extends JPasswordField implements
		IDBListener {
	private String property;

	public DBProviderPasswordField(IDBProvider provider, String property) {
		this.property = property;
		Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, provider,
				BeanProperty.create(property), this,
				BeanProperty.create("text"), "HostBinding");
		binding.bind();
		provider.addDBListener(this);
	}

	@Override
	public void updateDBConnection(IDBProvider provider,
			com.altarix.gdpdu.util.interfaces.IDBProvider.DbConnectionProperties prop) {
		try {
			// The getter name is built by upper-casing the first character, so property "host"
			// resolves to getHost(). An empty property name throws here, and the catch below only
			// prints the exception.
			Method m = provider.getClass().getMethod(
					"get" + property.substring(0, 1).toUpperCase()
							+ property.substring(1));
			// A getter that returns a non-String value fails this cast, and the field keeps its
			// old text.
			String s = (String) m.invoke(provider);
			this.setText(s);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
