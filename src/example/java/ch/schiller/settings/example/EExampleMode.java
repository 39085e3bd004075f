package ch.schiller.settings.example;

/**
 * The values of the example's enum setting, shown through EnumStringConverter (no appendix).
 */
public enum EExampleMode {
	Basic,
	Advanced,
	Service
}
