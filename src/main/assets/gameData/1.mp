theme music and sound effects, folder 1
