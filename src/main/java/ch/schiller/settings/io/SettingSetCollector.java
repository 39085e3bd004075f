/*
 * Builds an exportable SettingSet from the current setting values. collect stamps the set with the
 * device's application id and version id, then builds one section for each ISettingKeyProvider
 * found through ServiceLookup. createSection drops excluded keys and, when asked, keys that are
 * not global, then dispatches on the concrete property type to an addSetting overload. That
 * overload turns the value into a string and a data type. The constructor flags decide which keys
 * and which password values reach the output.
 */
package ch.schiller.settings.io;

import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.deviceinfo.IDeviceInfo;
import ch.schiller.services.settings.BooleanSettingsProperty;
import ch.schiller.services.settings.CharsetSettingsProperty;
import ch.schiller.services.settings.ColorSettingsProperty;
import ch.schiller.services.settings.EnumSettingsProperty;
import ch.schiller.services.settings.FileSettingsProperty;
import ch.schiller.services.settings.IPv4AddressSettingsProperty;
import ch.schiller.services.settings.IXMLSetting;
import ch.schiller.services.settings.ImageSettingsProperty;
import ch.schiller.services.settings.IntegerSettingsProperty;
import ch.schiller.services.settings.StringListSettingsProperty;
import ch.schiller.services.settings.StringSettingsProperty;
import ch.schiller.services.settings.XMLSettingsProperty;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.settings.model.ISettingKeyProvider;
import ch.schiller.updater.model.settingset.EDataType;
import ch.schiller.updater.model.settingset.Restriction;
import ch.schiller.updater.model.settingset.Section;
import ch.schiller.updater.model.settingset.Setting;
import ch.schiller.updater.model.settingset.SettingSet;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javafx.scene.paint.Color;

public final class SettingSetCollector
{
    /**
     * When false, password string settings are left out of the export entirely.
     */
    private final boolean                exportPasswords;
    /**
     * When true, only keys whose global property is true are exported.
     */
    private final boolean                exportOnlyGlobals;
    private final Set<ISettingKey<?>>    propertyExcludes;

    /**
     * Constructor for the settings export.
     *
     * @param exportPasswords flag if passwords are supposed to be exported
     */
    public SettingSetCollector(boolean exportPasswords, boolean exportOnlyGlobals, Set<ISettingKey<?>> propertyExcludes)
    {
        this.exportPasswords = exportPasswords;
        this.exportOnlyGlobals = exportOnlyGlobals;
        // A copy is taken so later changes to the caller's set do not change the filtering; a null
        // argument throws a NullPointerException here.
        this.propertyExcludes = new HashSet<>(propertyExcludes);
    }


    /**
     * Reads all available Settings of the SettingsService and creates the SettingSet data.
     * @param settingsSetName Name of the SettingSet to export.
     * @return exported SettingSet
     */
    public SettingSet collect(String settingsSetName)
    {
        final SettingSet      settings = new SettingSet();
        // Each call looks up the device info again. The importer compares these ids with the
        // running device, so a file loads only on the same application and version.
        settings.setApplicationId(lookupVersionInfo().getApplicationId());
        settings.setName(settingsSetName);
        settings.setVersionId(lookupVersionInfo().getVersion().getVersionId());

        // One section per provider, in the order lookupAll returns them.
        for (ISettingKeyProvider provider:ServiceLookup.lookupAll(ISettingKeyProvider.class))
        {
            settings.addSection(createSection(provider.getSectionName(), provider.getSettingKeys()));
        }
        return settings;
    }

    private Section createSection(String sectionName, Collection<ISettingKey<?>> settings)
    {
        final Section section = new Section(sectionName);

        for (ISettingKey<?> setting:settings)
        {
            // Membership uses the keys' equals and hashCode.
            if (propertyExcludes.contains(setting))
            {
                continue;
            }
            if (exportOnlyGlobals && !setting.globalProperty().get())
            {
                continue;
            }
            // The first matching type wins, so the order of these checks matters only if one
            // property class extends another.
            if (setting instanceof BooleanSettingsProperty)
            {
                addSetting((BooleanSettingsProperty) setting, section);
            }
            else
                if (setting instanceof EnumSettingsProperty)
                {
                    addSetting((EnumSettingsProperty<?>) setting, section);
                }
                else
                    if (setting instanceof IntegerSettingsProperty)
                    {
                        addSetting((IntegerSettingsProperty) setting, section);
                    }
                    else
                        if (setting instanceof StringSettingsProperty)
                        {
                            addSetting((StringSettingsProperty) setting, section);
                        }
                        else
                            if (setting instanceof IPv4AddressSettingsProperty)
                            {
                                addSetting((IPv4AddressSettingsProperty) setting, section);
                            }
                            else
                                if (setting instanceof XMLSettingsProperty)
                                {
                                    addSetting((XMLSettingsProperty<?>) setting, section);
                                }
                                else
                                    if (setting instanceof FileSettingsProperty)
                                    {
                                        addSetting((FileSettingsProperty) setting, section);
                                    }
                                    else
                                        if (setting instanceof ColorSettingsProperty)
                                        {
                                            addSetting((ColorSettingsProperty) setting, section);
                                        }
                                        else
                                            if (setting instanceof StringListSettingsProperty)
                                            {
                                                addSetting((StringListSettingsProperty) setting, section);
                                            }
                                            else
                                                if (setting instanceof CharsetSettingsProperty)
                                                {
                                                    addSetting((CharsetSettingsProperty) setting, section);
                                                }
                                                else if (setting instanceof ImageSettingsProperty)
                                                {
                                                    addSetting((ImageSettingsProperty) setting, section);
                                                }
                                                else
                                                {
                                                    // Any other key type aborts the whole collect, and
                                                    // no partial set is returned.
                                                    throw new IllegalStateException("No export setting implementation for type :" + setting.getClass().getSimpleName());
                                                }
        }
        return section;
    }


    private void addSetting(BooleanSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.Boolean);
        // Written as text, for example "true".
        cur.setValue(String.valueOf(property.getValue()));
        section.addSetting(cur);
    }

    private void addSetting(StringSettingsProperty property, Section section)
    {
        // export only if not password or passwords shall be exported anyway
        if (exportPasswords || !property.isPassword())
        {
            final Setting cur = new Setting(property.getName(), EDataType.String);
            cur.setValue(property.getValue());
            section.addSetting(cur);
        }
    }

    private void addSetting(IPv4AddressSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);
        cur.setValue(property.getValue() != null ? property.getValue().getHostAddress() : null);
        section.addSetting(cur);
    }

    private void addSetting(IntegerSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.Number);
        // Stored with the Number type, for example 42 becomes "42".
        cur.setValue(String.valueOf(property.getValue()));
        section.addSetting(cur);
    }

    private <T extends Enum<T>> void addSetting(EnumSettingsProperty<T> property, Section section)
    {
        // The allowed enum names are recorded with the value, which is written as the
        // String.valueOf of the constant.
        final Restriction restriction = new Restriction();
        restriction.setEnums(property.getSettingNames());

        final Setting cur = new Setting(property.getName(), EDataType.String);
        cur.setRestriction(restriction);
        cur.setValue(String.valueOf(property.getValue()));
        section.addSetting(cur);
    }

    private void addSetting(XMLSettingsProperty<?extends IXMLSetting> property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);
        // The XML content is stored as one string value.
        cur.setValue(property.getAsXMLString());
        section.addSetting(cur);
    }

    private void addSetting(FileSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);
        cur.setValue(property.get());
        section.addSetting(cur);
    }

    private void addSetting(ColorSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);

        // A null colour still adds the entry but leaves its value unset. Otherwise Color.toString
        // writes hex, for example "0xff0000ff" for opaque red.
        final Color colorValue = property.get();
        if (colorValue != null)
        {
            cur.setValue(colorValue.toString());
        }
        section.addSetting(cur);
    }

    private void addSetting(StringListSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);
        cur.setValue(property.get());
        section.addSetting(cur);
    }

    private void addSetting(CharsetSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);

        final Charset charsetValue = property.get();
        if (charsetValue != null)
        {
            // Written by canonical name, for example "UTF-8"; a null charset leaves the value
            // unset.
            cur.setValue(charsetValue.name());
        }
        section.addSetting(cur);
    }

    private void addSetting(ImageSettingsProperty property, Section section)
    {
        final Setting cur = new Setting(property.getName(), EDataType.String);
        // The image is stored in its XML string form.
        cur.setValue(property.getAsXMLString());
        section.addSetting(cur);
    }

    private IDeviceInfo lookupVersionInfo()
    {
        return ServiceLookup.lookup(IDeviceInfo.class);
    }
}
