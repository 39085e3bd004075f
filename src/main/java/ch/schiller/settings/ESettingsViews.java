/*
 * Lists the view types of the settings area; each gives a translation key made of
 * "ESettingsViews." and its constant name, and a display name translated from the constant.
 */
package ch.schiller.settings;

import ch.schiller.commons.EnumTranslator;
import ch.schiller.ui.workflow.ViewType;

/**
 * Defines all activity views.
 */
public enum ESettingsViews implements ViewType {
	SettingsView,
	ImportSettingsView,
	ExportSettingsView,
	ImportExportSettingsView,
	ExportAuditLogView,
	ResetSettingsView,
	UserManagementView,
	ChangePasswordView,
	MaintenanceView;

	@Override
	public String getKey() {
		return "ESettingsViews." + name();
	}

	@Override
	public String getDisplayName() {
		return EnumTranslator.translate(this);
	}
}
