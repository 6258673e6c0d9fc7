<?xml version="1.0" encoding="UTF-8"?>
<configuration>
	<configSections>
		<section name="messages" type="com.ixrolin.configuration.handler.AdvanceConfigurationSectionHandler"/>
	</configSections>
	<messages>
		<object name="ErrorMessage" type="com.ixrolin.localization.ErrorMessage">
			<property name="code" type="String" default=""/>
			<property name="message" type="String" default=""/>
		</object>
		<instances name="ErrorMessages" object="ErrorMessage">
			<instance code="COMMON-1008" message="More bytes than the %s type holds"/>
			<instance code="COMMON-1009" message="No script engine named %s"/>
			<instance code="COMMON-1010" message="Interrupt prompt %s found on %s"/>
		</instances>
	</messages>
</configuration>
